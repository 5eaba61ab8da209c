package com.sy277.app1.core.data.model.game

import com.sy277.app1.model.main.recommend.TablePlaqueVo

/**
 * The video cards of a list: one page of the pager per game.
 */
class VideoItemVo(val list: List<TablePlaqueVo.GameItemVo> = emptyList())

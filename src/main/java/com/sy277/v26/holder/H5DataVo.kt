package com.sy277.v26.holder

import com.sy277.app.core.data.model.game.GameInfoVo

/** The H5 block's games: those recommended and those the user played lately. */
data class H5DataVo(val recommendList: List<GameInfoVo>?, val playedList: List<GameInfoVo>?)

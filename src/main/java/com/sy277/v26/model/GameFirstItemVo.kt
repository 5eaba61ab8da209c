package com.sy277.v26.model

import com.sy277.app.core.data.model.game.GameInfoVo

/** A game of the new-game list. */
class GameFirstItemVo(val vo: GameInfoVo)

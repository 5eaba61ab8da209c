package com.sy277.app1.core.data.model.game

import com.sy277.app.core.data.model.game.GameInfoVo

/** The detail page's row for the game's problems. */
class GameProblemVo(val gameInfoVo: GameInfoVo?)

package com.sy277.app.core.data.model.game

import com.sy277.app.core.data.model.BaseVo

/** A game's details. */
class GameDataVo : BaseVo() {
    var data: GameInfoVo? = null
}

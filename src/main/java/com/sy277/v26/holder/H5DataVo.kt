package com.sy277.v26.holder

import com.sy277.app.core.data.model.game.GameInfoVo

/** The home list's H5 block: the H5 games the server recommends and those the user played lately. */
class H5DataVo {
    /**
     * Both lists start null, so readers must handle null as well as empty.
     */
    var recommendList: List<GameInfoVo>? = null
    var playedList: List<GameInfoVo>? = null
}

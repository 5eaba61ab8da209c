package com.sy277.app1.model.game

import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.game.GameAppointmentListVo
import com.sy277.app.core.data.model.game.GameInfoVo

/** The booking list: the games taking bookings, grouped by launch day. */
class GameBookVo : BaseVo() {
    /**
     * May be null; treat that as no groups.
     */
    var data: List<GameBookGroupVo>? = null
}

/** A launch day and the games that launch on it. */
data class GameBookGroupVo(val time_lable: String?, val list: List<GameAppointmentListVo.DataBean>?)

/** A page of the release timeline: the released games, newest first, grouped by launch day. */
class GameFirstVo : BaseVo() {
    var data: List<GameFirstGroupVo>? = null
}

/**
 * A launch day and the games released on it; either part may be null.
 */
class GameFirstGroupVo(val time_lable: String?, val list: List<GameInfoVo>?)

/** A row of the release timeline: a day's title, or a game. */
data class ComposeFirstVo(val title: String?, val item: GameInfoVo? = null)

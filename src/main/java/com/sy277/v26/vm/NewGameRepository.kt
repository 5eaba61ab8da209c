/*
 * Wraps four BaseRepository POST calls. Each names an API action, its parameters and the class the
 * answer is parsed into, then hands the result to the caller's callback. xysf and xyyy send the
 * page number exactly as given, yy sends the game ID as a string, and yzrmxy sends an empty
 * parameter map.
 */
package com.sy277.v26.vm

import com.sy277.app.core.data.model.game.GameAppointmentOpVo
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListDataVo
import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app1.model.game.GameBookVo
import com.sy277.app1.model.game.GameFirstVo

/**
 * The new-games screens' calls: the release timeline, the booking list, booking a game (or
 * cancelling) and this week's ranking.
 */
class NewGameRepository : BaseRepository() {

    fun xysf(page: Int, cb: OnBaseCallback<GameFirstVo>) {
        post("new_game_first", mapOf("page" to page), GameFirstVo::class.java, cb)
    }

    fun xyyy(page: Int, cb: OnBaseCallback<GameBookVo>) {
        post("new_game_book", mapOf("page" to page), GameBookVo::class.java, cb)
    }

    fun yy(gameid: String, cb: OnBaseCallback<GameAppointmentOpVo>) {
        post("game_reserve", mapOf("gameid" to gameid), GameAppointmentOpVo::class.java, cb)
    }

    fun yzrmxy(cb: OnBaseCallback<BoutiqueGameListDataVo>) {
        post("new_game_week", emptyMap(), BoutiqueGameListDataVo::class.java, cb)
    }
}

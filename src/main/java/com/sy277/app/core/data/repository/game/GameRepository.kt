package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.game.GameDataVo
import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback

/** Game calls. */
class GameRepository : BaseRepository() {

    fun gameInfo(gameid: Int, cb: OnBaseCallback<GameDataVo>) {
        post("gameinfo", mapOf("gameid" to gameid), GameDataVo::class.java, cb)
    }
}

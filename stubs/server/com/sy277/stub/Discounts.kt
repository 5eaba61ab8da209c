// Stand-in for the app's server: limited-time discount events on the held games.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.no
import com.sy277.stub.StubServer.ok

object Discounts {

    /** The event the id names, or without an id the running event that ends last; with its games' prices. */
    fun event(f: Map<String, String>): Reply {
        val now = System.currentTimeMillis() / 1000
        val id = f["id"].orEmpty()
        val e = if (id.isEmpty()) data.limit_discounts.filter { it.endtime > now }.maxByOrNull { it.endtime }
        else data.limit_discounts.find { it.id == id } ?: return no("活动不存在")
        if (e == null || e.endtime <= now) return no("活动已结束")
        val list = e.games.mapNotNull { (gid, flash) ->
            data.games.find { it.gameid.toString() == gid }?.let { g ->
                mapOf("gameid" to g.gameid, "game_type" to g.game_type, "gamename_a" to g.gamename_a,
                    "gameicon" to g.gameicon, "genre_str" to g.genre_str, "flash_type" to e.flash_type,
                    "discount" to if (g.discount > 0) g.discount else 10f, "flash_discount" to flash)
            }
        }
        return ok(mapOf("list" to list, "pic_url" to e.pic_url, "extend_endtime" to e.endtime.toString()))
    }
}

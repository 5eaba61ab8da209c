// Stand-in for the app's server: the home and find tabs' game lists.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.ok

object Home {

    /** The games, a page at a time. */
    fun page(f: Map<String, String>): Reply = ok(mapOf("list" to paged(data.games, f).map { record(it) }))

    fun paged(games: List<Game>, f: Map<String, String>): List<Game> {
        val page = f["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val count = f["pagecount"]?.toIntOrNull()?.coerceAtLeast(1) ?: 12
        return games.drop((page - 1) * count).take(count)
    }

    fun record(g: Game): Map<String, Any> = linkedMapOf(
        "gameid" to g.gameid, "game_type" to g.game_type, "gamename_a" to g.gamename_a, "gamename_b" to g.gamename_b,
        "gameicon" to g.gameicon, "genre_str" to g.genre_str, "game_summary" to g.game_summary,
        "client_package_name" to g.client_package_name, "game_download_url" to g.game_download_url,
        "cloud_game" to g.cloud_game, "game_cloud_code_4" to g.game_cloud_code_4,
    )
}

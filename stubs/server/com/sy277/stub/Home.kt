// Stand-in for the app's server: the home and find tabs' game lists and the video feed.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.ok

object Home {

    /** The start data: the header's look and its menu row. */
    fun init(f: Map<String, String>): Reply =
        ok(mapOf("app_style" to mapOf("header_info" to data.header_info), "extend_menu" to data.extend_menu))

    /** The games, a page at a time; the first page also carries the home menu and the H5 games. */
    fun page(f: Map<String, String>): Reply {
        val out = linkedMapOf<String, Any>("list" to paged(data.games, f).map { record(it) })
        if (f["page"] == "1") {
            out["enter"] = mapOf("data" to data.enter_menu)
            val h5 = data.games.filter { it.game_type == 3 }
            if (h5.isNotEmpty()) out["h5"] = mapOf("recommendList" to h5.map { record(it) })
        }
        return ok(out)
    }

    /** The genres the games name; a genre's id is its place here, from 1. */
    fun genreNames(): List<String> = data.games.flatMap { it.genre_str.split(' ') }.filter { it.isNotEmpty() }.distinct()

    /** The genres the games name, after "all" (id 0), and a page of the games of the one asked for. */
    fun games(f: Map<String, String>): Reply {
        val names = genreNames()
        val genres = listOf(mapOf("genre_id" to "0", "genre_name" to "全部")) +
            names.mapIndexed { i, n -> mapOf("genre_id" to "${i + 1}", "genre_name" to n) }
        val name = names.getOrNull((f["genre_id"]?.toIntOrNull() ?: 0) - 1)
        val games = if (name == null) data.games else data.games.filter { name in it.genre_str.split(' ') }
        return ok(mapOf("genre_list" to genres, "list" to paged(games, f).map { record(it) }))
    }

    /** A page of the games with a video, with their likes (favourites) and comments, and whether the calling user likes each. */
    fun videos(f: Map<String, String>): Reply {
        val uid = Users.session(f)?.uid
        return ok(paged(data.games.filter { it.video_url.isNotEmpty() }, f).map {
            record(it) + mapOf("video_url" to it.video_url, "favorite_count" to it.favorites.size,
                "is_favorite" to if (uid != null && uid in it.favorites) 1 else 0, "comment_count" to it.comments.size)
        })
    }

    fun paged(games: List<Game>, f: Map<String, String>): List<Game> {
        val page = f["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val count = f["pagecount"]?.toIntOrNull()?.coerceAtLeast(1) ?: 12
        return games.drop((page - 1) * count).take(count)
    }

    fun record(g: Game): Map<String, Any> = linkedMapOf(
        "gameid" to g.gameid, "game_type" to g.game_type, "gamename_a" to g.gamename_a, "gamename_b" to g.gamename_b,
        "gameicon" to g.gameicon, "genre_str" to g.genre_str, "game_summary" to g.game_summary,
        "client_package_name" to g.client_package_name, "game_download_url" to g.game_download_url,
        "cloud_game" to g.cloud_game, "game_cloud_code_4" to g.game_cloud_code_4, "game_labels" to g.game_labels,
    )
}

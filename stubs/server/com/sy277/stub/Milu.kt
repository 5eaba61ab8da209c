// Stand-in for the app's server: the MiLu home feed, on the held games and their genres.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.ok

object Milu {

    /** The banners and ad slots, each section's games, and the genres with the ids the game list takes. */
    fun index(f: Map<String, String>): Reply {
        val m = data.milu
        val out = linkedMapOf<String, Any>("slider_list" to m.slider_list, "milu_table_plaque_1" to m.plaques)
        for ((name, ids) in m.sections) {
            out["milu_index_page_$name"] = mapOf("list" to ids.mapNotNull { id -> data.games.find { it.gameid == id }?.let { Home.record(it) } })
        }
        val genres = Home.genreNames().mapIndexed { i, n -> mapOf("genre_id" to "${i + 1}", "genre_name" to n) }
        out["milu_index_recommend_genre"] = mapOf("list" to genres)
        return ok(out)
    }
}

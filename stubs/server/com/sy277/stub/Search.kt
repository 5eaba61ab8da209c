// Stand-in for the app's server: the search calls (suggestions, and the search by keyword) on the held games and search words.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.ok

object Search {

    /** Hot words (most searched first), genres to try, and the games the hot words find, most searched first. */
    fun hot(f: Map<String, String>): Reply {
        val words = data.search_words.filter { it.count > 0 }.sortedByDescending { it.count }
        val hot = words.take(8)
        val guess = data.games.flatMap { it.genre_str.split(' ') }.filter { it.isNotBlank() }.distinct()
            .filter { g -> hot.none { it.word == g } }
        val games = data.games.map { g -> g to words.filter { matches(g, it.word) }.sumOf { it.count } }
            .filter { it.second > 0 }.sortedByDescending { it.second }.take(10).map { record(it.first) }
        return ok(mapOf("hot" to hot.map { word(it) }, "guess" to guess.map { mapOf("word" to it) }, "games" to games))
    }

    /** The games whose names or genres hold the keyword (any case), a page at a time; counts the keyword as searched. */
    fun search(f: Map<String, String>): Reply {
        val kw = f["kw"].orEmpty().trim()
        val page = f["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val count = f["pagecount"]?.toIntOrNull()?.coerceAtLeast(1) ?: 12
        if (kw.isEmpty()) return ok(emptyList<Any>())
        if (page == 1) (data.search_words.find { it.word == kw } ?: SearchWord(kw).also { data.search_words += it }).count++
        val found = when (f["type"]) {
            "1", null -> data.games.filter { matches(it, kw) }
            else -> emptyList()
        }
        return ok(found.drop((page - 1) * count).take(count).map { record(it) })
    }

    private fun matches(g: Game, kw: String) =
        listOf(g.gamename_a, g.gamename_b, g.genre_str).any { it.contains(kw, ignoreCase = true) }

    private fun word(w: SearchWord): Map<String, Any> = mapOf("word" to w.word, "pic" to w.pic)

    private fun record(g: Game): Map<String, Any> = linkedMapOf(
        "gameid" to g.gameid, "game_type" to g.game_type, "gamename_a" to g.gamename_a, "gamename_b" to g.gamename_b,
        "gameicon" to g.gameicon, "genre_str" to g.genre_str, "game_summary" to g.game_summary,
        "game_labels" to g.game_labels,
    )
}

// Stand-in for the app's server: the new-games lists (release timeline, booking list, this week's ranking) on the held games' launch days.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.ok
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt

object NewGames {

    private val labelFormat = DateTimeFormatter.ofPattern("M月d日")

    private fun label(g: Game): String = LocalDate.now().plusDays(g.launch_day!!.toLong()).format(labelFormat)

    private fun launched(g: Game) = g.launch_day != null && g.launch_day!! <= 0

    /** The launched games, the newest first, a page at a time, under their launch days. */
    fun first(f: Map<String, String>): Reply {
        val games = Home.paged(data.games.filter { launched(it) }.sortedByDescending { it.launch_day }, f)
        return ok(days(games).map { (day, list) -> mapOf("time_lable" to day, "list" to list.map { record(it) }) })
    }

    /** The games launching today or later, the soonest first, under their launch days: each with its bookings and the user's state. */
    fun book(f: Map<String, String>): Reply {
        val uid = Users.session(f)?.uid
        val games = data.games.filter { it.launch_day != null && it.launch_day!! >= 0 }.sortedBy { it.launch_day }
        return ok(days(games).map { (day, list) ->
            mapOf("time_lable" to day, "list" to list.map { g ->
                val status = if (launched(g)) 10 else if (uid != null && uid in g.reserved) 1 else 0
                record(g) + mapOf("gameid" to g.gameid.toString(), "game_type" to g.game_type.toString(),
                    "status" to status, "reserve_count" to g.reserved.size)
            })
        })
    }

    /** The games launched in the last seven days, the most booked first. */
    fun week(f: Map<String, String>): Reply {
        val games = data.games.filter { launched(it) && it.launch_day!! > -7 }
            .sortedWith(compareByDescending<Game> { it.reserved.size }.thenByDescending { it.launch_day })
        return ok(mapOf("list" to games.map { record(it) }))
    }

    private fun days(games: List<Game>): List<Pair<String, List<Game>>> =
        games.groupBy { label(it) }.toList()

    private fun record(g: Game): Map<String, Any> = Home.record(g) + mapOf(
        "show_discount" to g.show_discount, "discount1" to g.discount.toString(),
        "discount2" to ((10 - g.discount) * 10).roundToInt(),
    )
}

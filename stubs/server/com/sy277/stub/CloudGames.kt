// Stand-in for the app's server: the cloud-game list, a cloud game's details and the cloud service's credentials.
package com.sy277.stub

import com.google.gson.Gson
import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.ok
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.UUID

object CloudGames {

    /** The cloud service's account keys, made for each start of the server. */
    private val ak = UUID.randomUUID().toString().replace("-", "")
    private val sk = UUID.randomUUID().toString().replace("-", "")

    /** The cloud games, a page at a time; the first page also carries the video cards. */
    fun list(f: Map<String, String>): Reply {
        val page = f["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val count = f["pagecount"]?.toIntOrNull()?.coerceAtLeast(1) ?: 12
        val cloud = data.games.filter { it.cloud_game == 1 || it.cloud_game == 3 }
        val out = linkedMapOf<String, Any>("list" to cloud.drop((page - 1) * count).take(count).map { record(it) })
        if (page == 1) out["video"] = mapOf("list" to cloud.filter { it.video_url.isNotEmpty() }.map { card(it) })
        return ok(out)
    }

    /** A cloud game's details by its cloud id; an unknown id has none. */
    fun info(r: RecordedRequest): MockResponse {
        val id = r.requestUrl?.queryParameter("id")
        val game = data.games.find { it.game_cloud_code_4.isNotEmpty() && it.game_cloud_code_4 == id }
        return raw(if (game == null) emptyMap() else mapOf("game_rotation" to game.game_rotation))
    }

    /** Temporary credentials for the cloud service, a fresh token on every call. */
    fun sts(r: RecordedRequest): MockResponse =
        raw(mapOf("ak" to ak, "sk" to sk, "token" to UUID.randomUUID().toString()))

    private fun record(g: Game): Map<String, Any> = linkedMapOf(
        "gameid" to g.gameid, "game_type" to g.game_type, "gamename_a" to g.gamename_a, "gamename_b" to g.gamename_b,
        "gameicon" to g.gameicon, "genre_str" to g.genre_str, "cloud_game" to g.cloud_game,
        "game_cloud_code_4" to g.game_cloud_code_4,
    )

    /** A game as a video card describes it: all its values as text. */
    private fun card(g: Game): Map<String, Any> = record(g).mapValues { if (it.key == "cloud_game") it.value else it.value.toString() } + ("video_url" to g.video_url)

    private fun raw(body: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(Gson().toJson(body))
}

// Stand-in for the app's server: the token a game's SDK gets when the user authorises it.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.no
import com.sy277.stub.StubServer.ok
import java.util.UUID

object SdkAuth {

    /** A new token for the logged-in user and the game `game_id`, which must be on the platform. */
    fun token(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val game = data.games.find { it.gameid.toString() == f["game_id"] } ?: return no("游戏不存在")
        val t = SdkToken(u.uid, game.gameid, UUID.randomUUID().toString().replace("-", ""))
        data.sdk_tokens += t
        return ok(mapOf("uid" to t.uid, "token" to t.token))
    }
}

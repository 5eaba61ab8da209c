// Stand-in for the app's server: the points lottery (its page, a draw for 10 points, the user's draws) on the
// held prize table, users and draws.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.no
import com.sy277.stub.StubServer.ok

object Lotteries {
    const val COST = 10

    private fun prize(d: Draw) = data.lottery.prizes.first { it.reward_id == d.reward_id }

    /** The wheel and the latest ten winners. */
    fun page(f: Map<String, String>): Reply {
        Users.session(f) ?: return no("登录已失效")
        val l = data.lottery
        return ok(mapOf("lottery_pic" to l.pic, "record_list" to l.draws.takeLast(10).reversed().map { d ->
            mapOf("username" to data.users.first { it.uid == d.uid }.username, "reward" to prize(d).name)
        }))
    }

    /** Takes the points and picks a prize by the table's weights; points and coins won go to the user. */
    fun draw(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        if (u.integral < COST) return no("积分不足")
        val prizes = data.lottery.prizes
        var r = java.util.Random().nextInt(prizes.sumOf { it.weight })
        val p = prizes.first { r -= it.weight; r < 0 }
        u.integral -= COST
        when (p.type) {
            "integral" -> u.integral += p.amount
            "ptb" -> u.pingtaibi = "%.2f".format((u.pingtaibi.toFloatOrNull() ?: 0f) + p.amount)
        }
        data.lottery.draws += Draw(u.uid, p.reward_id, System.currentTimeMillis() / 1000)
        return ok(mapOf("reward_id" to p.reward_id, "type" to p.type, "amount" to p.amount))
    }

    fun history(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        return ok(data.lottery.draws.filter { it.uid == u.uid }.reversed().map { mapOf("reward" to prize(it).name, "add_time" to it.time) })
    }
}

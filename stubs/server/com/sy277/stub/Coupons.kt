// Stand-in for the app's server: the coupon centre's sections, on the held games.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.ok

object Coupons {

    /** Each section with the games its coupons are for: their coupons, what they are worth together, their first label. */
    fun center(f: Map<String, String>): Reply = ok(data.coupon_sections.map { s ->
        val games = s.coupons.groupBy { it.gameid }.mapNotNull { (id, coupons) ->
            data.games.find { it.gameid == id }?.let { g ->
                Home.record(g) + mapOf(
                    "coupon_list" to coupons.map { mapOf("coupon_id" to it.coupon_id, "amount" to "${it.amount}") },
                    "coupon_amount" to coupons.sumOf { it.amount },
                    "first_label" to g.game_labels.firstOrNull(),
                )
            }
        }
        mapOf("type" to s.type, "list" to games)
    })
}

// Stand-in for the app's server: the monthly card (page, daily coupon claim and its log, purchases and orders)
// on the held plans, cards and orders. Orders stay unpaid until a test marks one paid with paid().
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.no
import com.sy277.stub.StubServer.ok
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

object Vip {
    private fun now() = System.currentTimeMillis() / 1000

    private fun card(uid: Int) = data.vip_cards.firstOrNull { it.uid == uid }

    private fun claimedToday(c: VipCard?) =
        c?.coupons?.any { LocalDate.ofInstant(Instant.ofEpochSecond(it), ZoneId.systemDefault()) == LocalDate.now() } == true

    private fun format(t: Long, pattern: String) = SimpleDateFormat(pattern).format(Date(t * 1000))

    fun info(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val c = card(u.uid)
        return ok(
            mapOf(
                "card_list" to data.vip_plans, "vip_info" to c?.let { mapOf("endtime" to it.endtime) },
                "is_get" to if (claimedToday(c)) 1 else 0,
            )
        )
    }

    /** Today's coupon, for a user whose card runs: one a day. */
    fun claim(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val c = card(u.uid)
        if (c == null || c.endtime <= now()) return no("请购买月卡后领取福利")
        if (claimedToday(c)) return no("今日已领取")
        c.coupons += now()
        return ok()
    }

    fun couponLog(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        return ok(mapOf("list" to card(u.uid)?.coupons.orEmpty().sortedDescending().map { mapOf("add_time" to it) }))
    }

    fun record(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        return ok(card(u.uid)?.records.orEmpty().sortedByDescending { it.time }.map {
            mapOf(
                "date" to format(it.time, "yyyy-MM-dd"), "time" to format(it.time, "HH:mm:ss"),
                "remarks" to it.remarks, "expire" to format(it.expire, "yyyy-MM-dd"),
            )
        })
    }

    /** An order for one of the plans on sale, at its price; the reply is Alipay's order string. */
    fun order(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val plan = data.vip_plans.find {
            it.vip_level == f["vip_level"]?.toIntOrNull() && it.total == f["amount"]?.toIntOrNull() &&
                it.expiry_time == f["day"]?.toIntOrNull()
        } ?: return no("请选择购买月卡套餐")
        val id = "V%08d".format(data.vip_orders.size + 1)
        data.vip_orders += VipOrder(id, u.uid, plan.expiry_time, plan.total)
        return ok(mapOf("order_id" to id, "pay_str" to "out_trade_no=$id&total_amount=${plan.total}"))
    }

    /** What the pay provider would report: the order is paid and the user's card runs its days longer. */
    fun paid(orderId: String): VipOrder {
        val o = data.vip_orders.first { it.order_id == orderId }
        if (o.status == "paid") return o
        o.status = "paid"
        val c = card(o.uid) ?: VipCard(o.uid).also { data.vip_cards += it }
        c.endtime = maxOf(now(), c.endtime) + o.day * 86400L
        c.records += VipRecord(now(), "省钱卡", c.endtime)
        return o
    }
}

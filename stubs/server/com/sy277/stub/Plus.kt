// Stand-in for the app's server: the PLUS membership calls (page, purchase records, daily welfare, member day,
// purchase orders) and the saved bank cards, on the held members and cards. A purchase stays unpaid until a
// test marks its order paid with Recharge.paid().
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.json
import com.sy277.stub.StubServer.no
import com.sy277.stub.StubServer.ok
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** The plans (days, price, old price, level), the pay types for them and the member day (a Calendar weekday, UTC+8). */
class PlusStore(
    var plans: List<Map<String, Int>> = listOf(),
    var pay_sort: List<Int> = listOf(),
    var member_day: Int = Calendar.TUESDAY,
    var members: MutableList<Member> = mutableListOf(),
)

/**
 * A member: days of membership (and of the higher level) counted from the server's start, the member-day
 * rebate to claim, the day the daily welfare was last taken, what was granted, and the purchases.
 */
class Member(
    var uid: Int = 0,
    var days: Int = 0,
    var vip_days: Int = 0,
    var rebate: Float = 0f,
    var claimed_day: String = "",
    var gifts: MutableList<String> = mutableListOf(),
    var records: MutableList<Map<String, String>> = mutableListOf(),
) {
    private val from = System.currentTimeMillis() / 1000

    fun endtime() = if (days > 0) from + days * 86400L else 0L
    fun endtimeVip() = if (vip_days > 0) from + vip_days * 86400L else 0L
    fun isMember() = endtime() > System.currentTimeMillis() / 1000
    fun elapsedDays() = ((System.currentTimeMillis() / 1000 - from) / 86400).toInt()
}

/** A saved bank card of a user; the number is kept as the bank shows it. */
class SavedCard(var id: Int = 0, var uid: Int = 0, var bank_name: String = "", var card_no: String = "", var phone: String = "", var is_credit: Int = 0)

object Plus {
    private fun today() = SimpleDateFormat("yyyy-MM-dd").format(Date())
    private fun member(u: User) = data.plus.members.find { it.uid == u.uid }
    private fun isDay() = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.DAY_OF_WEEK) == data.plus.member_day

    fun center(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val m = member(u)
        return ok(
            mapOf(
                "amount_arr" to data.plus.plans, "get_ptb" to if (m?.claimed_day == today()) 1 else 0,
                "pay_sort" to data.plus.pay_sort,
                "rate_arr" to listOf(mapOf("currency" to data.store.currency, "rate" to data.store.rate)),
                "user_vip" to mapOf("endtime" to (m?.endtime() ?: 0), "endtime_vip" to (m?.endtimeVip() ?: 0)),
            )
        )
    }

    /** The user's purchases; none gives no data. */
    fun record(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        return ok(member(u)?.records?.ifEmpty { null })
    }

    /** Today's welfare, one of three (1 coins, 2 a voucher, 3 a 0.1-discount coupon), once a day, for members. */
    fun claim(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val m = member(u)
        if (m == null || !m.isMember()) return no("您还不是PLUS会员")
        if (m.claimed_day == today()) return no("今日福利已领取")
        val type = f["typeid"]?.toIntOrNull() ?: 0
        if (type !in 1..3) return no("请先选择福利")
        m.claimed_day = today()
        m.gifts += listOf("5福利币", "5元代金券", "满5减5券")[type - 1]
        return ok()
    }

    fun dayInit(r: RecordedRequest): MockResponse {
        val u = Users.session(StubServer.fields(r)) ?: return json(no("登录已失效"))
        val m = member(u)
        val member = m?.isMember() == true
        return json(ok(mapOf("vip_day" to if (isDay()) 1 else 0, "is_vip" to if (member) 1 else 0, "total" to "%.2f".format(m?.rebate ?: 0f))))
    }

    /** The member-day rebate, paid out once. */
    fun dayClaim(r: RecordedRequest): MockResponse {
        val u = Users.session(StubServer.fields(r)) ?: return json(no("登录已失效"))
        val m = member(u)
        return json(
            when {
                !isDay() -> no("今天不是会员日")
                m == null || !m.isMember() -> no("您还不是PLUS会员")
                m.rebate <= 0f -> no("暂无可领取额度")
                else -> ok().also {
                    m.gifts += "%.2f福利币".format(m.rebate)
                    m.rebate = 0f
                }
            }
        )
    }

    /** An order for a plan (its days, plus 1000 for the coupon package), to be paid through Alipay. */
    fun pay(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val typeId = f["typeid"]?.toIntOrNull() ?: 0
        val plan = data.plus.plans.find { it["expiry_time"] == typeId % 1000 } ?: return no("套餐不存在")
        val type = f["paytype"]?.toIntOrNull() ?: 0
        if (type != 2 || type !in data.plus.pay_sort) return no("不支持的支付方式")
        val id = "P%08d".format(data.orders.size + 1)
        data.orders += Order(id, u.uid, plan["total"] ?: 0, data.store.currency, type, 0f).also { it.plus_typeid = typeId }
        return ok(mapOf("order_id" to id, "pay_str" to "out_trade_no=$id&total_amount=${plan["total"]}"))
    }

    /** A paid order: a plan makes the user a member for its days; a recharge of 100 or more on the member day earns 15% back. */
    fun paid(o: Order) {
        val u = data.users.first { it.uid == o.uid }
        val m = member(u)
        if (o.plus_typeid == 0) {
            if (isDay() && m != null && m.isMember() && o.amount >= 100) m.rebate += o.amount * 0.15f
            return
        }
        val days = o.plus_typeid % 1000
        val mm = m ?: Member(u.uid).also { data.plus.members += it }
        mm.days = maxOf(mm.days, mm.elapsedDays()) + days
        if (o.plus_typeid < 1000) mm.vip_days = mm.days
        mm.records += mapOf("title" to "PLUS会员${days}天", "amount" to "¥${o.amount}", "time" to today())
    }

    /** An order for the amount on one of the user's saved cards; the bank's SMS code for it is held on the order. */
    fun savedCardOrder(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val card = data.bank_cards.find { it.id.toString() == f["card_id"] && it.uid == u.uid } ?: return no("银行卡不存在")
        val amount = f["amount"]?.toIntOrNull() ?: 0
        if (amount <= 0) return no("储值金额有误")
        val id = "R%08d".format(data.orders.size + 1)
        val o = Order(id, u.uid, amount, data.store.currency, 26, amount * data.store.rate)
        o.card_credit = card.is_credit == 1
        o.sms_code = "%06d".format(java.util.Random().nextInt(1000000))
        data.orders += o
        return ok(mapOf("order_id" to id, "is_credit" to card.is_credit))
    }
}

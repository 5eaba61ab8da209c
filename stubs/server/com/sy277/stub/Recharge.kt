// Stand-in for the app's server: the recharge calls (pay data, orders, pay-day bonus, e-mail binding) and the pay
// socket, on the held users, store settings and orders. Orders stay unpaid until a test marks one paid with paid().
package com.sy277.stub

import com.google.gson.Gson
import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.no
import com.sy277.stub.StubServer.ok
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

object Recharge {
    /** The pay socket of each user online, by uid. */
    private val sockets = mutableMapOf<String, WebSocket>()
    private val email = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")

    fun payData(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val s = data.store
        val last = data.orders.lastOrNull { it.uid == u.uid && it.status == "paid" }
        return ok(
            mapOf(
                "is_cn_ip" to 1, "paypalShow" to s.paypal_show, "wx_pay_type" to s.wx_pay_type,
                "ali_pay_type" to s.ali_pay_type, "paySort" to s.pay_sort, "amount_list" to s.amount_list,
                "default_amount_index" to s.default_amount_index, "recommend_ex" to s.recommend_ex,
                "recommend_text" to s.recommend_text, "rateArr" to listOf(mapOf("currency" to s.currency, "rate" to s.rate)),
                "payment_days_ptb_mount" to if (u.uid in s.pay_day_claimed) 0 else s.pay_day_ptb,
                "payRecommendArr" to listOfNotNull(last?.let { mapOf("paytype" to it.paytype, "isSuccessPay" to 1) }),
            )
        )
    }

    /** Records an order for the amount in the pay type; the reply says how the app is to pay it. */
    fun pay(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        if (u.idcard.isEmpty()) return no("empty_idcard")
        val s = data.store
        val type = f["paytype"]?.toIntOrNull() ?: 0
        if (type !in s.pay_sort) return no("不支持的储值方式")
        val amount = f["amount"]?.toIntOrNull() ?: 0
        if (amount <= 0) return no("储值金额有误")
        val id = "R%08d".format(data.orders.size + 1)
        data.orders += Order(id, u.uid, amount, f["currency"] ?: s.currency, type, amount * s.rate)
        return when {
            f["pay_way"] == "h5" -> ok(mapOf("pay_url" to "https://app.app-vendor.example/pay/h5?order_id=$id"))
            type == 2 -> ok(mapOf("version" to "v2", "order_id" to id, "pay_str" to "out_trade_no=$id&total_amount=$amount"))
            type == 3 -> ok(mapOf("version" to "v2", "order_id" to id, "pay_str" to Gson().toJson(mapOf("prepayid" to id))))
            else -> ok(mapOf("pay_url" to "https://app.app-vendor.example/pay/$type?order_id=$id"))
        }
    }

    /** Claims the pay-day coins, once per user. */
    fun paymentDaysPtb(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val s = data.store
        if (s.pay_day_ptb <= 0 || u.uid in s.pay_day_claimed) return no("没有可领取的平台币")
        s.pay_day_claimed += u.uid
        credit(u, s.pay_day_ptb)
        return ok()
    }

    fun bindEmail(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val mail = f["email"].orEmpty()
        if (!email.matches(mail)) return no("邮箱格式不正确")
        u.email = mail
        return ok()
    }

    /** What the pay provider would report: the order is paid, its coins go to the user, whose pay socket hears of it. */
    fun paid(orderId: String): Order {
        val o = data.orders.first { it.order_id == orderId }
        if (o.status == "paid") return o
        o.status = "paid"
        credit(data.users.first { it.uid == o.uid }, o.ptb)
        sockets[o.uid.toString()]?.send(Gson().toJson(mapOf("msg" to "储值成功：${o.ptb.toInt()} 平台币")))
        return o
    }

    private fun credit(u: User, coins: Float) {
        u.pingtaibi = "%.2f".format((u.pingtaibi.toFloatOrNull() ?: 0f) + coins)
    }

    /** The pay socket: a user goes online (type 1) or offline (-1) with its uid. */
    fun socket(r: RecordedRequest): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val m = com.google.gson.JsonParser().parse(text).asJsonObject
            val uid = m["uid"]?.asString ?: return
            synchronized(sockets) { if (m["type"]?.asInt == 1) sockets[uid] = webSocket else sockets.remove(uid) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }
    })
}

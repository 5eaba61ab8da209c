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
                "bank_list" to data.bank_cards.filter { it.uid == u.uid },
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

    /**
     * A bank-card order: the card (19 digits debit, 16 credit), its holder and phone; the bank's SMS
     * code for it is held on the order.
     */
    fun bankCardOrder(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        if (26 !in data.store.pay_sort) return no("不支持的储值方式")
        val amount = f["amount"]?.toIntOrNull() ?: 0
        if (amount <= 0) return no("储值金额有误")
        val card = f["bank_no"].orEmpty()
        if (!Regex("\\d{16}|\\d{19}").matches(card)) return no("请输入正确的银行卡号")
        if (f["real_name"].isNullOrBlank() || !Regex("\\d{17}[\\dXx]").matches(f["idcard"].orEmpty())) return no("请输入持卡人姓名和身份证号")
        if (!Regex("1\\d{10}").matches(f["phone"].orEmpty())) return no("请输入正确的手机号")
        val id = "R%08d".format(data.orders.size + 1)
        val o = Order(id, u.uid, amount, data.store.currency, 26, amount * data.store.rate)
        o.card_credit = card.length == 16
        o.sms_code = "%06d".format(java.util.Random().nextInt(1000000))
        data.orders += o
        return ok(mapOf("order_id" to id, "is_credit" to if (o.card_credit) 1 else 0))
    }

    /** Hands a bank-card payment to the bank once its SMS code (and for a credit card the CVN and expiry) is right. */
    fun bankCardPay(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("登录已失效")
        val o = data.orders.find { it.order_id == f["order_id"] && it.uid == u.uid && it.paytype == 26 } ?: return no("订单不存在")
        if (o.status != "unpaid") return no("订单已支付")
        if (f["code"] != o.sms_code) return no("验证码错误")
        // The expiry comes as MMYY from the new-card screen and as YYYY-M from the saved-card one.
        val date = Regex("\\d{4}|\\d{4}-\\d{1,2}")
        if (o.card_credit && (f["cvn"].orEmpty().length != 3 || !date.matches(f["date"].orEmpty()))) return no("请填写信用卡安全码和有效期")
        return ok(msg = "已提交，等待银行处理")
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
        Plus.paid(o)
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

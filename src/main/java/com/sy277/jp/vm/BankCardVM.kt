package com.sy277.jp.vm

import com.hjq.toast.Toaster
import com.sy277.jp.api.JPApiHelper
import com.sy277.jp.api.isOk
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Bank-card payment: an order for the amount on a card (the bank sends its code by SMS and says
 * whether the card is a credit card), then the payment with that code, which the bank handles.
 */
class BankCardVM : BaseJPVM() {

    private val _codeStr = MutableStateFlow(IDLE)
    val codeStr: StateFlow<String> = _codeStr

    private val _isCreditCard = MutableStateFlow(false)
    val isCreditCard: StateFlow<Boolean> = _isCreditCard

    var orderId: String? = null
        private set

    class Order {
        var order_id: String? = null
        var is_credit: Int = 0
    }

    fun createOrder(amount: Int, bankNo: String, idCard: String, name: String, phone: String) = launch {
        val map = newMap()
        map["api"] = "bank_card_order"
        map["amount"] = amount.toString()
        map["bank_no"] = bankNo
        map["idcard"] = idCard
        map["real_name"] = name
        map["phone"] = phone
        val r = JPApiHelper.apiCall<Order>(map)
        if (r?.isOk != true) return@launch Toaster.show(r?.msg ?: "网络异常")
        orderId = r.data?.order_id
        _isCreditCard.value = r.data?.is_credit == 1
        for (s in 60 downTo 1) {
            _codeStr.value = "${s}s"
            delay(1000)
        }
        _codeStr.value = IDLE
    }

    fun unionPay(orderId: String, code: String, cvn: String, date: String) = launch {
        val map = newMap()
        map["api"] = "bank_card_pay"
        map["order_id"] = orderId
        map["code"] = code
        map["cvn"] = cvn
        map["date"] = date
        val r = JPApiHelper.apiCall<Any>(map)
        Toaster.show(r?.msg ?: "网络异常")
    }

    companion object {
        const val IDLE = "获取验证码"
    }
}

package com.sy277.jp.vm

import com.hjq.toast.Toaster
import com.sy277.app.core.data.model.pay.BankCard
import com.sy277.app.core.data.model.pay.StoreDataVo
import com.sy277.jp.api.JPApiHelper
import com.sy277.jp.api.isOk
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Bank-card payment: an order for the amount on a card (the bank sends its code by SMS and says
 * whether the card is a credit card), on a new card or a saved one, then the payment with that code,
 * which the bank handles.
 */
class BankCardVM : BaseJPVM() {

    /**
     * IDLE, or the seconds left before another code can be asked for, such as "42s".
     */
    private val _codeStr = MutableStateFlow(IDLE)
    val codeStr: StateFlow<String> = _codeStr

    private val _isCreditCard = MutableStateFlow(false)
    val isCreditCard: StateFlow<Boolean> = _isCreditCard

    /**
     * Set by the last successful order; submit refuses to pay while it is null.
     */
    var orderId: String? = null
        private set

    class Order {
        var order_id: String? = null
        var is_credit: Int = 0
    }

    /**
     * An order on a new card, from the card details the user typed.
     */
    fun createOrder(amount: Int, bankNo: String, idCard: String, name: String, phone: String) = launch {
        val map = newMap()
        map["api"] = "bank_card_order"
        map["amount"] = amount.toString()
        map["bank_no"] = bankNo
        map["idcard"] = idCard
        map["real_name"] = name
        map["phone"] = phone
        order(map)
    }

    /** An order for the amount on a saved card; the bank sends its code to the card's phone. */
    fun sendCode(amount: Int, card: BankCard) = launch {
        val map = newMap()
        map["api"] = "bank_card_code"
        map["amount"] = amount.toString()
        map["card_id"] = card.id.toString()
        order(map)
    }

    private suspend fun order(map: Map<String, String>) {
        val r = JPApiHelper.apiCall<Order>(map)
        // A failed order shows the server's message, or "网络异常" when there is no reply; orderId
        // stays as before and no countdown starts.
        if (r?.isOk != true) return Toaster.show(r?.msg ?: "网络异常")
        // Null when the reply has no order id, so submit then asks for a code again.
        orderId = r.data?.order_id
        _isCreditCard.value = r.data?.is_credit == 1
        // Counts 60 down to 1, one step per second, then goes back to IDLE. It runs in
        // viewModelScope, so it stops when the view model is cleared.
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
        // The server's message is shown on success and on failure alike; orderId is kept either
        // way.
        Toaster.show(r?.msg ?: "网络异常")
    }

    /** Pays the order the code was sent for; a credit card also needs its CVN and expiry. */
    fun submit(isCreditCard: Boolean, cvn: String, date: String, code: String) {
        // Copied into a local so the null check and the call use the same value.
        val id = orderId
        when {
            code.isEmpty() -> Toaster.show("请输入验证码")
            // Checks run in this order, so a missing code is reported first. The CVN must be
            // exactly 3 characters; a debit card skips both card checks.
            isCreditCard && cvn.length != 3 -> Toaster.show("请填写信用卡安全码(3位数)")
            isCreditCard && date.isEmpty() -> Toaster.show("请选择信用卡有效期")
            id == null -> Toaster.show("请先获取验证码")
            else -> unionPay(id, code, cvn, date)
        }
    }

    private val _cards = MutableStateFlow<List<BankCard>>(emptyList())
    val cards: StateFlow<List<BankCard>> = _cards

    /** The user's saved cards, as the pay data gives them. */
    fun loadCards() = launch {
        val map = newMap()
        map["api"] = "pay_data"
        // A failed call leaves an empty list.
        _cards.value = JPApiHelper.apiCall<StoreDataVo.DataBean>(map)?.data?.bank_list.orEmpty()
    }

    companion object {
        /**
         * codeSection compares the label with this to enable the code button.
         */
        const val IDLE = "获取验证码"
    }
}

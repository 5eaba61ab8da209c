package com.sy277.app.core.data.model.pay

/** A saved bank card of the user: the bank, the card number as the server shows it, the phone it sends codes to. */
class BankCard {
    var id: Int = 0
    var bank_name: String? = null
    var card_no: String? = null
    var phone: String? = null
    /**
     * An int flag as the server sends it, not a boolean.
     */
    var is_credit: Int = 0
}

package com.sy277.v24

/** What the pay socket receives when a payment went through. */
class ReceiveModel {
    /**
     * Empty until a received message fills it.
     */
    var msg: String = ""
}

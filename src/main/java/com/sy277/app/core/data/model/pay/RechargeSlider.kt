package com.sy277.app.core.data.model.pay

/** A recharge activity: slider_id "1" is listed on the screen, "2" is the pay-day activity. */
class RechargeSlider {
    /**
     * A string, so compare it with "1" and "2", not with numbers.
     */
    var slider_id: String? = null
    var title: String? = null
    var content: String? = null
}

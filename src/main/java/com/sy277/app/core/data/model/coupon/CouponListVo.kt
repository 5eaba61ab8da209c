package com.sy277.app.core.data.model.coupon

/**
 * Coupons as the server lists them.
 */
class CouponListVo {

    class DataBean {
        /**
         * The server sends the amount as a string, not a number.
         */
        var amount: String? = null
        var use_cdt_2: String? = null
        /** 10: the user has claimed it. */
        var status: Int = 0
    }
}

/*
 * Holds one coupon's id, name and amount, with the amount kept as text.
 */
package com.sy277.app1.model.main.recommend

/** A game's coupon. */
class CouponInfoVo {
    var coupon_id: Int = 0
    var coupon_name: String? = null
    var amount: String? = null
}

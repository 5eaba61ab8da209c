package com.sy277.v31.vip

/** The monthly card's pages, by their route in [JPVipActivity]'s graph. */
object PageVip {
    const val route = "vip"
}

object PageVipRule {
    /**
     * Sub-pages nest under the vip prefix. Each string must match its graph destination exactly.
     */
    const val route = "vip/rule"
}

object PageVipCoupon {
    const val route = "vip/coupon"
}

object PageVipRecord {
    const val route = "vip/record"
}

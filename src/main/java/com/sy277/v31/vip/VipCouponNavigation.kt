package com.sy277.v31.vip

import com.sy277.v31.route.AppNav

/**
 * When invoked, calls AppNav.to with PageVipCoupon.route to open that page.
 */
object VipCouponNavigation : () -> Unit {
    override fun invoke() {
        AppNav.to(PageVipCoupon.route)
    }
}

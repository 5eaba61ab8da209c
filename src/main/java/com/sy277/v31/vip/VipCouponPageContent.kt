/*
 * Callable entry: invoking VipCoupon() composes the coupon page.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.Composable

internal object VipCoupon {
    @Composable
    operator fun invoke() {
        VipCouponPage()
    }
}

/*
 * Fills one item of a lazy list on the coupon screen by drawing EmptyItem.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.Composable

import com.sy277.v31.EmptyItem

internal object VipCouponItem {
    @Composable
    operator fun invoke(
        itemScope: androidx.compose.foundation.lazy.LazyItemScope,
    ) {
        EmptyItem()
    }
}

/*
 * Set the Compose state that shows or hides the coupon dialog and the VIP guide. Each call only
 * assigns the value.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.MutableState

fun setCouponDialogVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

fun setVipGuideVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

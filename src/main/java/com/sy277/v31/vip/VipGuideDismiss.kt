package com.sy277.v31.vip

import androidx.compose.runtime.MutableState

/**
 * When invoked, passes the held state and false to setVipGuideVisible.
 */
class VipGuideDismiss(private val vipGuideState: MutableState<Boolean>) : () -> Unit{
    override fun invoke() {
        setVipGuideVisible(vipGuideState, false)
    }
}

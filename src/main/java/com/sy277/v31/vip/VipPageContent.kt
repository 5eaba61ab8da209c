/*
 * Callable entry: invoking VipRoot() composes the VIP page.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.Composable

internal object VipRoot {
    @Composable
    operator fun invoke() {
        VipPage()
    }
}

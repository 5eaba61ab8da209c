/*
 * Callable entry: invoking VipRule() composes the VIP rule page.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.Composable

internal object VipRule {
    @Composable
    operator fun invoke() {
        VipRulePage()
    }
}

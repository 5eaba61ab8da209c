/*
 * Callable entry: invoking VipRecord() composes the VIP record page.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.Composable

internal object VipRecord {
    @Composable
    operator fun invoke() {
        VipRecordPage()
    }
}

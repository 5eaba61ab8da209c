package com.sy277.jp

import androidx.compose.runtime.Composable
import com.sy277.v28.ui.AdaptTheme

/**
 * Wraps the payment content in AdaptTheme so it picks up the shared theme.
 */
internal val payThemedContent: @Composable () -> Unit = {
    AdaptTheme(payContent)
}

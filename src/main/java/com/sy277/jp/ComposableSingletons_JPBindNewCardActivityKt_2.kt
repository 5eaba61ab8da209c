package com.sy277.jp

import androidx.compose.runtime.Composable
import com.sy277.v28.ui.AdaptTheme

/**
 * Wraps the bind-card content in AdaptTheme so it picks up the shared theme.
 */
internal val bindNewCardThemedContent: @Composable () -> Unit = {
    AdaptTheme(bindNewCardContent)
}

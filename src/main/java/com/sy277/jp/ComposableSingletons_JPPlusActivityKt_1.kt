package com.sy277.jp

import androidx.compose.runtime.Composable
import com.sy277.jp.page.PlusScreen

/**
 * Plus screen content; the status bar is set by the themed wrapper.
 */
internal val plusContent: @Composable () -> Unit = {
    PlusScreen()
}

package com.sy277.jp

import androidx.compose.runtime.Composable
import com.sy277.jp.page.MainActivityPage

/**
 * Main page content, shown with no status bar change.
 */
internal val mainContent: @Composable () -> Unit = {
    MainActivityPage()
}

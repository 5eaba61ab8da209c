package com.sy277.jp

import androidx.compose.runtime.Composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sy277.v28.ui.AdaptTheme

/**
 * The status bar is styled here, outside AdaptTheme, unlike the other screens, which style it
 * inside.
 */
internal val plusThemedContent: @Composable () -> Unit = {
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(color = white, darkIcons = true)
    AdaptTheme(plusContent)
}

package com.sy277.jp

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sy277.jp.page.MyBankCardScreen

/**
 * Sets a white status bar with dark icons so they stay readable, then shows the bank card screen.
 */
internal val myBankCardContent: @Composable () -> Unit = {
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(color = Color.White, darkIcons = true)
    MyBankCardScreen()
}

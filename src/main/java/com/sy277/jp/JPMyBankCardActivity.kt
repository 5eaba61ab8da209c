/*
 * Shows MyBankCardScreen in a Compose activity, inside AdaptTheme, and sets a white status bar
 * with dark icons from within the themed content. It keeps no static reference and offers no
 * launch helper.
 */
package com.sy277.jp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sy277.jp.page.MyBankCardScreen
import com.sy277.v28.ui.AdaptTheme

/** The user's saved bank cards. */
class JPMyBankCardActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = myBankCardThemedContent)
    }
}

internal val myBankCardContent: @Composable () -> Unit = {
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(color = Color.White, darkIcons = true)
    MyBankCardScreen()
}

/**
 * myBankCardContent, status-bar setup included, runs inside AdaptTheme.
 */
internal val myBankCardThemedContent: @Composable () -> Unit = {
    AdaptTheme(myBankCardContent)
}

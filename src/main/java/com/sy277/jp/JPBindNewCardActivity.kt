/*
 * Shows BindNewCardScreen in a Compose activity, inside AdaptTheme, with a white status bar and
 * dark icons. The companion's activity field holds the running instance from onCreate until its
 * onDestroy, and launch starts the activity from another one.
 */
package com.sy277.jp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sy277.jp.page.BindNewCardScreen
import com.sy277.v28.ui.AdaptTheme

/** Binds a new bank card and pays the chosen amount with it. */
class JPBindNewCardActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        setContent(content = bindNewCardThemedContent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking identity first keeps a newer instance, which set the field after this one, from
        // being cleared.
        if (activity === this) activity = null
    }

    companion object {
        var activity: Activity? = null

        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, JPBindNewCardActivity::class.java))
        }
    }
}

/**
 * The status-bar colour is set each time this content composes.
 */
internal val bindNewCardContent: @Composable () -> Unit = {
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(color = Color.White, darkIcons = true)
    BindNewCardScreen()
}

internal val bindNewCardThemedContent: @Composable () -> Unit = {
    AdaptTheme(bindNewCardContent)
}

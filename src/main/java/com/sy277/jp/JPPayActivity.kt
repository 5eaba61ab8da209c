/*
 * Shows UnionPayScreen in a Compose activity, inside AdaptTheme, with a white status bar and dark
 * icons set from the themed content.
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
import com.sy277.jp.page.UnionPayScreen
import com.sy277.v28.ui.AdaptTheme

/** Pays the chosen amount with a saved bank card. */
class JPPayActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = payThemedContent)
    }

    companion object {
        /**
         * Starts the activity from the given activity with an explicit intent and no extras.
         */
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, JPPayActivity::class.java))
        }
    }
}

/**
 * rememberSystemUiController keeps its controller across recompositions, but setStatusBarColor
 * runs on each composition of this content.
 */
internal val payContent: @Composable () -> Unit = {
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(color = Color.White, darkIcons = true)
    UnionPayScreen()
}

internal val payThemedContent: @Composable () -> Unit = {
    AdaptTheme(payContent)
}

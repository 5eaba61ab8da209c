/*
 * Shows PlusScreen in a Compose activity inside AdaptTheme, and keeps the running instance in the
 * companion's activity field from onCreate until its onDestroy. jump starts it from any Context.
 */
package com.sy277.jp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sy277.jp.page.PlusScreen
import com.sy277.v28.ui.AdaptTheme

/** The member (PLUS) page. */
class JPPlusActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        setContent(content = plusThemedContent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the field only if it still points here, so a newer instance's reference survives.
        if (activity === this) activity = null
    }

    companion object {
        var activity: Activity? = null

        fun jump(context: Context) = context.startActivity(Intent(context, JPPlusActivity::class.java))
    }
}

internal val plusContent: @Composable () -> Unit = {
    PlusScreen()
}

/**
 * Unlike the other activities here, the status bar is set outside AdaptTheme, with the white value
 * from Styles.kt.
 */
internal val plusThemedContent: @Composable () -> Unit = {
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(color = white, darkIcons = true)
    AdaptTheme(plusContent)
}

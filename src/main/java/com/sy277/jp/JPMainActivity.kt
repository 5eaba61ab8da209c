package com.sy277.jp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.sy277.jp.page.MainActivityPage

/** The Compose main page: status bar, search bar, tabs and the tab's content. */
class JPMainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the other jp screens, there is no AdaptTheme wrapper and no status bar setting
        // here.
        setContent(content = mainContent)
    }
}

/**
 * Main page content, shown with no status bar change.
 */
internal val mainContent: @Composable () -> Unit = {
    MainActivityPage()
}

package com.sy277.jp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/** The Compose main page: status bar, search bar, tabs and the tab's content. */
class JPMainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = mainContent)
    }
}

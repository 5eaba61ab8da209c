package com.sy277.jp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/** Binds a new bank card and pays the chosen amount with it. */
class JPBindNewCardActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        setContent(content = bindNewCardThemedContent)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (activity === this) activity = null
    }

    companion object {
        var activity: Activity? = null

        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, JPBindNewCardActivity::class.java))
        }
    }
}

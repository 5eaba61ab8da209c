package com.sy277.jp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/** Pays the chosen amount with a saved bank card. */
class JPPayActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = payThemedContent)
    }

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, JPPayActivity::class.java))
        }
    }
}

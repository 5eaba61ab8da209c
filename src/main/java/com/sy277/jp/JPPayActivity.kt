package com.sy277.jp

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity

/** Pays the chosen amount with a saved bank card. */
class JPPayActivity : ComponentActivity() {

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, JPPayActivity::class.java))
        }
    }
}

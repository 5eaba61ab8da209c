package com.sy277.jp

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity

/** Binds a new bank card and pays the chosen amount with it. */
class JPBindNewCardActivity : ComponentActivity() {

    companion object {
        var activity: Activity? = null

        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, JPBindNewCardActivity::class.java))
        }
    }
}

package com.sy277.jp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/** The member (PLUS) page. */
class JPPlusActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        setContent(content = plusThemedContent)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (activity === this) activity = null
    }

    companion object {
        var activity: Activity? = null

        fun jump(context: Context) = context.startActivity(Intent(context, JPPlusActivity::class.java))
    }
}

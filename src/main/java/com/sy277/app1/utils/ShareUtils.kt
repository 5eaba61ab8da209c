package com.sy277.app1.utils

import android.app.Activity
import android.content.Intent

/** Shares a text through the system's share sheet. */
class ShareUtils {
    fun share(activity: Activity, content: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content)
        // A null title leaves the chooser's heading to the system default.
        activity.startActivity(Intent.createChooser(intent, null))
    }
}

package com.sy277.app.core.view.kefu

import android.app.Activity
import com.sy277.app.config.URL
import com.sy277.app.core.view.browser.BrowserActivity

/**
 * Customer service: its page on the server.
 */
object KefuUtils {

    /** Nothing to prepare: customer service is a page on the server. */
    fun init(activity: Activity) {
    }

    /**
     * Opens the page at URL.KEFU in the app's browser screen.
     */
    fun toKefu(activity: Activity, newPage: Boolean) {
        BrowserActivity.newInstance(activity, URL.KEFU)
    }
}

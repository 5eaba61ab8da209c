/*
 * Holds the Application and one analytics instance, and forwards events to it; calls made before
 * registerAnalytics do nothing.
 */
package com.sy277.thirdsdk

import android.app.Application

/**
 * Forwards the app's analytics events to the registered analytics.
 */
object AnalyticsHelper {

    private var app: Application? = null
    private var analytics: UmengAnalytics? = null

    fun defaultRegisterAnalytics(app: Application) {
        this.app = app
    }

    fun registerAnalytics(analytics: UmengAnalytics, tgid: String) {
        // defaultRegisterAnalytics must run first; otherwise the analytics instance is kept
        // without ever being initialised.
        app?.let { analytics.init(it, tgid) }
        this.analytics = analytics
    }

    fun login(uid: String) {
        analytics?.login(uid)
    }

    fun register(username: String) {
        analytics?.register(username)
    }

    fun payOrder(amount: Int) {
        analytics?.payOrder(amount)
    }
}

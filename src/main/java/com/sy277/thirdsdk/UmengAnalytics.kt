/*
 * Reports login, register and pay events to Umeng's MobclickAgent. init must run first, since
 * register and pay need the stored Application and are skipped without it.
 */
package com.sy277.thirdsdk

import android.app.Application
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * Analytics through Umeng's SDK.
 */
class UmengAnalytics {

    private var app: Application? = null

    fun init(app: Application, tgid: String) {
        this.app = app
        // preInit runs before init, both with the same key and the channel tgid.
        UMConfigure.preInit(app, APP_KEY, tgid)
        UMConfigure.init(app, APP_KEY, tgid, UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    fun login(uid: String) {
        MobclickAgent.onProfileSignIn(uid)
    }

    fun register(username: String) {
        // The event id is "register", with the username as its label.
        app?.let { MobclickAgent.onEvent(it, "register", username) }
    }

    fun payOrder(amount: Int) {
        app?.let { MobclickAgent.onEvent(it, "pay", amount.toString()) }
    }

    companion object {
        const val APP_KEY = "YOUR_UMENG_APP_KEY"
    }
}

/*
 * Supplies the base splash screen with this app's layout, splash image, count-down text view and
 * container views, turns off both audit flags, and names MainActivity as the audit target class.
 */
package com.sy277.apk.master

import android.view.View
import android.widget.ImageView
import com.sy277.app.base.BaseSplashActivity
import com.sy277.app.core.view.main.MainActivity

class SplashActivity : BaseSplashActivity() {

    override val layoutId: Int
        get() = R.layout.activity_splash

    override val imageResId: Int
        get() = R.mipmap.img_splash

    override var audit: Boolean = false

    override var debugAudit: Boolean = false

    override fun getCountDownTextId(): Int = R.id.tv_count_down

    override fun getFlSplash(): View = findViewById(R.id.fl_splash)

    override fun getSplashImage(): ImageView? = findViewById(R.id.iv_splash)

    override fun getAuditClass(): Class<MainActivity> = MainActivity::class.java

}

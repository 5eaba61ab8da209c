package com.sy277.app.base

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sy277.app.core.data.model.InitDataVo
import com.sy277.app.core.data.repository.main.HomeRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app1.AppModel

/**
 * Shows the splash image and reads the server's start data while it counts down; then (the data
 * in, or its call failed) opens the audit class and finishes.
 */
abstract class BaseSplashActivity : AppCompatActivity() {

    abstract val layoutId: Int
    abstract val imageResId: Int

    /** The app is under review: the countdown is skipped. */
    abstract var audit: Boolean

    /** Debug builds under review skip the countdown too. */
    abstract var debugAudit: Boolean

    abstract fun getCountDownTextId(): Int
    abstract fun getFlSplash(): View
    abstract fun getSplashImage(): ImageView?
    abstract fun getAuditClass(): Class<*>

    private var timer: CountDownTimer? = null
    /**
     * next opens the audit class only once both are true: counted means timer done, skip tapped or
     * review; dataIn means the call returned.
     */
    private var counted = false
    private var dataIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        HomeRepository().getInitData(object : OnBaseCallback<InitDataVo>() {
            override fun onSuccess(data: InitDataVo?) {
                val d = data?.takeIf { it.isStateOK }?.data ?: return
                AppModel.headerTheme = d.app_style?.header_info
                AppModel.extendMenu = d.extend_menu
            }

            // Runs after success or failure; if the countdown has already ended, this opens the
            // next screen.
            override fun onAfter() {
                dataIn = true
                if (counted) next()
            }
        })
        getSplashImage()?.setImageResource(imageResId)
        // Under review there is no countdown; the screen waits only for the start data.
        if (audit || debugAudit) {
            next()
            return
        }
        val tv = findViewById<TextView>(getCountDownTextId())
        tv.setOnClickListener { next() }
        timer = object : CountDownTimer(COUNT_DOWN, 1000) {
            override fun onTick(left: Long) {
                // Rounds up: 2400 ms left shows 3, and it never shows 0 before onFinish.
                tv.text = "跳过 ${(left + 999) / 1000}"
            }

            override fun onFinish() {
                next()
            }
        }.start()
    }

    private fun next() {
        timer?.cancel()
        counted = true
        // finish makes isFinishing true, so a second call, a tap then onAfter, does not open the
        // screen twice.
        if (!dataIn || isFinishing) return
        startActivity(Intent(this, getAuditClass()))
        finish()
    }

    override fun onDestroy() {
        // Cancelled so no tick or finish reaches a destroyed activity.
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        const val COUNT_DOWN = 3000L
    }
}

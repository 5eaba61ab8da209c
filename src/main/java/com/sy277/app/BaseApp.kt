package com.sy277.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV

/**
 * The application base: sets up what every process needs, and keeps the instance for the
 * callers that have no context of their own.
 */
open class BaseApp : Application() {

    /**
     * True when the app runs in more than one process; the main-process setup then runs only in
     * the process named after the package.
     */
    open val isNeedMultiProcess: Boolean
        get() = false

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        Utils.init(this)
        MMKV.initialize(this)
    }

    fun getProcessName(context: Context, pid: Int): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    companion object {
        lateinit var mInstance: BaseApp

        fun instance(): BaseApp = mInstance

        @JvmStatic
        fun getS(resId: Int): String = mInstance.getString(resId)
    }
}

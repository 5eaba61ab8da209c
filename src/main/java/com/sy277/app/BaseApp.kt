package com.sy277.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import androidx.work.Configuration
import com.blankj.utilcode.util.Utils
import com.sy277.app.db.DBUtils
import com.sy277.v24.OneKeyDownloadHelper
import com.tencent.mmkv.MMKV
import com.welnora.dl.core.DlManager

/**
 * The application base: sets up what every process needs, opens the stores and starts the
 * download engine in the main process, and keeps the instance for the callers that have no
 * context of their own. WorkManager is initialised on demand with the configuration given here.
 */
open class BaseApp : Application(), Configuration.Provider {

    /**
     * True when the app runs in more than one process; the main-process setup then runs only in
     * the process named after the package.
     */
    open val isNeedMultiProcess: Boolean
        get() = false

    override fun onCreate() {
        super.onCreate()
        // Set first, so instance() and getS work for everything started below.
        mInstance = this
        Utils.init(this)
        // Utils and MMKV are set up in every process; the block below runs in one only.
        MMKV.initialize(this)
        // A null process name never equals packageName, so an unnamed process also skips the main
        // setup.
        if (!isNeedMultiProcess || getProcessName(this, Process.myPid()) == packageName) {
            DBUtils.init(this)
            DlManager.init(this, AppBuildConfig.DEBUG, getString(R.string.app_name))
            OneKeyDownloadHelper.init()
        }
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    fun getProcessName(context: Context, pid: Int): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // runningAppProcesses may be null, and then null is returned.
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    companion object {
        /**
         * lateinit: reading it before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var mInstance: BaseApp

        fun instance(): BaseApp = mInstance

        @JvmStatic
        fun getS(resId: Int): String = mInstance.getString(resId)
    }
}

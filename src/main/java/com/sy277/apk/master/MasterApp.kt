/*
 * Starts the application: in any process whose name is unknown or differs from the package name it
 * runs only the base startup. In the main process it registers default analytics, fills the shared
 * build settings, sets up the channel id, runs the base startup, and then registers Umeng
 * analytics with that id.
 */
package com.sy277.apk.master

import com.sy277.app.AppBuildConfig
import com.sy277.app.BaseApp
import com.sy277.app.network.utils.ChannelUtils
import com.sy277.thirdsdk.AnalyticsHelper
import com.sy277.thirdsdk.UmengAnalytics

class MasterApp : BaseApp() {
    override fun onCreate() {
        val processName = getProcessName(this, android.os.Process.myPid())
        if (processName == null || !processName.equals(packageName, ignoreCase = true)) {
            super.onCreate()
        } else {
            AnalyticsHelper.defaultRegisterAnalytics(this)
            AppBuildConfig.apply {
                WX_APP_ID = "YOUR_WX_APP_ID"
                QQ_APP_ID = "YOUR_QQ_APP_ID"
                APP_UPDATE_ID = "1"
                IS_PACKAGE_STORE = false
                DEBUG = false
                IS_REMOVE_P99 = false
                IS_PACKAGE_VIVO = false
                APPLICATION_ID = "com.game277.btgame"
                VERSION_CODE = 37
                IS_GLOBAL_APP = false
                VERSION_NAME = "3.3-37"
                MILU = false
            }
            // Must run before the Umeng registration, which reads the channel id through getTgid.
            ChannelUtils.initTgid()
            super.onCreate()
            AnalyticsHelper.registerAnalytics(UmengAnalytics(), ChannelUtils.getTgid())
        }
    }

    override val isNeedMultiProcess: Boolean
        get() = true
}

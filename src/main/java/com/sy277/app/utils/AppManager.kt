package com.sy277.app.utils

import android.app.ActivityManager
import com.sy277.app.BaseApp

/**
 * The app's screens as a whole.
 */
class AppManager private constructor() {

    /** Closes every task of the app, and so all its screens. */
    fun AppExit() {
        // appTasks lists only this app's tasks. Finishing each one also removes it from recents.
        BaseApp.instance().getSystemService(ActivityManager::class.java).appTasks.forEach { it.finishAndRemoveTask() }
    }

    companion object {
        private val manager = AppManager()

        @JvmStatic
        fun getInstance() = manager
    }
}

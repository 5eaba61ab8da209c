package com.sy277.v28.ui

import android.content.Context
import com.hjq.toast.Toaster
import com.muugi.shortcut.core.Executor
import com.muugi.shortcut.core.Shortcut
import com.muugi.shortcut.core.ShortcutAction
import com.sy277.app.R

/**
 * The cloud-game screen's say in pinning its shortcut: a new one is pinned at once, an existing one
 * is reported as updated, and without the launcher's permission the settings are opened.
 */
class CloudGameAction(private val activity: HSCloudGameActivity) : ShortcutAction() {
    override fun showPermissionDialog(context: Context, check: Int, executor: Executor) {
        Toaster.show(activity.getString(R.string.cloud_permission_tip))
        // The toast comes before the settings open, so the user sees why they appear.
        Shortcut.getSingleInstance().openSetting(context)
    }

    override fun onCreateAction(isShortcutExist: Boolean, check: Int, executor: Executor) {
        // Creation goes ahead whatever isShortcutExist or check hold.
        executor.executeCreate()
    }

    override fun onUpdateAction(isShortcutExist: Boolean) {
        // Only a toast is shown; nothing is executed here.
        Toaster.show(activity.getString(R.string.cloud_shortcut_updated))
    }
}

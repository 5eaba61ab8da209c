package com.sy277.v28.ui

import com.hjq.toast.Toaster
import com.muugi.shortcut.core.Shortcut
import com.sy277.app.BaseApp
import com.sy277.app.R

/**
 * Tells the user that the launcher has pinned the game's shortcut.
 */
class CloudGameCallback : Shortcut.Callback {
    override fun onAsyncCreate(id: String, label: String) {
        // The shortcut's label fills the string's placeholder.
        Toaster.show(BaseApp.mInstance.getString(R.string.cloud_shortcut_created, label))
    }
}

package com.sy277.app.core.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.data.model.version.VersionVo

/**
 * The update dialog: what the new version changes, and a button that fetches its package. A forced
 * update cannot be put off: its other button quits the app through [onActiveQuit].
 */
class VersionDialogHelper(private val context: Context, private val onActiveQuit: () -> Unit = {}) {

    /** Offers the version when it is newer than the running app. */
    fun downloadAndShowDialog(bean: VersionVo.DataBean) {
        // An equal or lower version code shows nothing.
        if (bean.vercode > AppBuildConfig.VERSION_CODE) showVersion(bean)
    }

    fun showVersion(bean: VersionVo.DataBean) {
        // Only isforce 1 forces the update; any other value lets the user put it off.
        val forced = bean.isforce == 1
        // A forced dialog cannot be cancelled, so back or a tap outside it can't dismiss it.
        AlertDialog.Builder(context)
            .setTitle(if (forced) R.string.version_force_title else R.string.version_title)
            .setMessage(bean.updateContent)
            .setCancelable(!forced)
            .setPositiveButton(R.string.version_update) { _, _ ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.appdir)))
            }
            .setNegativeButton(if (forced) R.string.version_quit else R.string.version_later) { _, _ ->
                if (forced) onActiveQuit()
            }
            .show()
    }
}

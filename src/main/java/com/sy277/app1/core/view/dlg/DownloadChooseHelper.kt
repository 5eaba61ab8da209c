package com.sy277.app1.core.view.dlg

import android.app.Activity
import android.app.AlertDialog
import com.sy277.app.R

/** Lets the user choose how the game is downloaded; [onChoose] runs on the choice. */
class DownloadChooseHelper {
    fun showDialog(activity: Activity, onChoose: () -> Unit) {
        // The list has a single entry, so any tap runs onChoose. Dismissing the dialog runs
        // nothing.
        AlertDialog.Builder(activity).setTitle(R.string.xuanzexiazaifangshi)
            .setItems(arrayOf(activity.getString(R.string.putongxiazai))) { _, _ -> onChoose() }
            .show()
    }
}

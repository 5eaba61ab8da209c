package com.sy277.v28.ui

import android.app.AlertDialog
import android.content.Context
import com.sy277.app.R

/**
 * Tells a minor that cloud games are closed to them; [showDialog]'s callback runs when it closes.
 */
class ChildCertificationDialog {
    fun showDialog(context: Context, onClose: () -> Unit) {
        // The button has no listener, so it only dismisses; onClose runs from the dismiss
        // listener, on back too.
        AlertDialog.Builder(context)
            .setMessage(R.string.cloud_child_tip)
            .setPositiveButton(R.string.cloud_i_know, null)
            .setOnDismissListener { onClose() }
            .show()
    }
}

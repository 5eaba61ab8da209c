/*
 * Shows a card code in a dialog titled by how the card was obtained. Its copy button puts the code
 * on the clipboard and confirms with a toast.
 */
package com.sy277.app.core.view.game.dialog

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.tool.ToastT

/**
 * Shows a received gift card's code, with a button that copies it.
 */
class CardDialogHelper(private val fragment: BaseFragment<*>) {

    fun showGiftDialog(card: String?, isFromSDK: Boolean, sdkPackageName: String?) = show(R.string.lingquchenggong, card)

    /**
     * Same dialog as showGiftDialog, only under the taohaochenggong title.
     */
    fun showSearchCardDialog(card: String?, isFromSDK: Boolean, sdkPackageName: String?) = show(R.string.taohaochenggong, card)

    private fun show(title: Int, card: String?) {
        val activity = fragment.requireActivity()
        // The only button is copy; the dialog is cancelable, so back or an outside tap also closes
        // it.
        AlertDialog.Builder(activity).setTitle(title).setMessage(card)
            .setPositiveButton(R.string.fuzhi) { _, _ ->
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The code goes to the clipboard as plain text under the label card.
                cm.setPrimaryClip(ClipData.newPlainText("card", card))
                ToastT.success(fragment.getS(R.string.yifuzhi))
            }
            .show()
    }
}

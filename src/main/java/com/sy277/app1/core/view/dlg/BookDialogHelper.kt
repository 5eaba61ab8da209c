package com.sy277.app1.core.view.dlg

import android.app.Activity
import android.app.AlertDialog
import com.sy277.app.R

/** The dialogs of booking a game. */
class BookDialogHelper {

    /** Asks before a booking is cancelled; [onOk] cancels it. */
    fun showUnBookCheckDialog(activity: Activity, onOk: () -> Unit) {
        // The cancel button only closes the dialog. onOk runs only from the positive button.
        AlertDialog.Builder(activity).setMessage(R.string.quxiaoyuyuetishi)
            .setNegativeButton(R.string.quxiao, null)
            .setPositiveButton(R.string.queding) { _, _ -> onOk() }
            .show()
    }

    /** Tells that the game is booked, with the coupon the booking gives. */
    fun showBookNewOkayDialogInGameDetail(activity: Activity, icon: String, name: String, couponName: String) {
        AlertDialog.Builder(activity).setTitle(name)
            .setMessage(activity.getString(R.string.yuyuechenggong) + if (couponName.isEmpty()) "" else "\n$couponName")
            .setPositiveButton(R.string.queding, null)
            .show()
    }
}

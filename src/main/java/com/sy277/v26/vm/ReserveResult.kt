package com.sy277.v26.vm

import android.app.Activity
import android.app.AlertDialog
import com.sy277.app.R

/** Tells that the game is booked. */
fun showReserveResult(activity: Activity) {
    // The button has no listener, so tapping it only closes the dialog.
    AlertDialog.Builder(activity).setMessage(R.string.yuyuechenggong).setPositiveButton(R.string.queding, null).show()
}

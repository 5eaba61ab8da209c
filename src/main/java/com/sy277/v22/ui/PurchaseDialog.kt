/*
 * Builds AlertDialogs for the recharge screen. showWednesdayActiveInfo joins the slider's text
 * with a bonus line when amount is positive. With a bonus and a callback, it adds a claim button
 * and hands cb a callback that closes the dialog once the claim succeeds.
 */
package com.sy277.v22.ui

import android.app.Activity
import android.app.AlertDialog
import com.sy277.app.R
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.pay.RechargeSlider
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.pay.RechargeFragment
import com.sy277.v25.data.PayDayLimitHelper

/**
 * The recharge screen's activity dialogs: the recommended pay type's offer and the pay-day
 * activity, whose bonus can be claimed (while there is one) before recharging.
 */
class PurchaseDialog {

    interface PDCallback {
        /** Hands over the callback that tells the dialog the bonus was claimed. */
        fun onInit(vo: OnBaseCallback<BaseVo>)
        fun onClick()
        fun onRecharge()
    }

    fun showRecommendPayTypeTips(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.pay_recommend_title)
            .setMessage(PayDayLimitHelper.text)
            .setPositiveButton(R.string.pay_ok, null)
            .show()
    }

    fun showWednesdayActiveInfo(
        fragment: RechargeFragment, activity: Activity, amount: Float, slider: RechargeSlider?, cb: PDCallback?
    ) {
        // listOfNotNull drops missing content and a zero bonus; for example, content plus an
        // amount of 5.0 gives two lines.
        val message = listOfNotNull(slider?.content, if (amount > 0f) activity.getString(R.string.pay_day_bonus, amount) else null)
        val builder = AlertDialog.Builder(activity)
            .setTitle(slider?.title ?: activity.getString(R.string.pay_day_title))
            .setMessage(message.joinToString("\n"))
            .setNegativeButton(R.string.pay_day_recharge) { _, _ -> cb?.onRecharge() }
        // A null listener here is replaced after show(), because the button exists only then; a
        // claim tap therefore no longer closes the dialog by itself.
        if (amount > 0f && cb != null) builder.setPositiveButton(R.string.pay_day_claim, null)
        val dialog = builder.show()
        if (amount > 0f && cb != null) {
            cb.onInit(object : OnBaseCallback<BaseVo>() {
                override fun onSuccess(data: BaseVo?) {
                    // Dismisses only while the fragment is still attached.
                    if (fragment.isAdded) dialog.dismiss()
                }
            })
            // The tap only asks cb to claim; the dialog closes later through the callback handed
            // over in onInit.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { cb.onClick() }
        }
    }
}

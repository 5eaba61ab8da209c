package com.sy277.app1.core.view.dlg

import android.app.Activity
import android.app.AlertDialog
import com.sy277.app1.model.plus.PlusRate
import com.sy277.v22.PayDataHelper

/** The membership dialogs, and the pay types and rates the server offers for a membership. */
class PlusDialogHelper {

    companion object {
        var pay_sort: ArrayList<Int> = arrayListOf()
        var payRate: List<PlusRate>? = null

        /** Lets the user pick one of the offered pay types. */
        fun showPayTypeDlg(activity: Activity, onChoose: (Int) -> Unit) {
            val types = pay_sort.filter { PayDataHelper.getInstance().getPayTypeBean(it) != null }
            val names = types.map { activity.getString(PayDataHelper.getInstance().getPayTypeBean(it).name) }
            AlertDialog.Builder(activity).setItems(names.toTypedArray()) { _, i -> onChoose(types[i]) }.show()
        }
    }
}

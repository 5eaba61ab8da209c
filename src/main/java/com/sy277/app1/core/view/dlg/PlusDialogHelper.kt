package com.sy277.app1.core.view.dlg

import android.app.Activity
import android.app.AlertDialog
import com.sy277.app1.model.plus.LotteryRewardVo
import com.sy277.app1.model.plus.PlusRate
import com.sy277.v22.PayDataHelper

/** The membership and lottery dialogs, the pay types and rates the server offers for a membership, and the monthly-card plan chosen for purchase. */
class PlusDialogHelper {

    /**
     * A draw's prize when [vo] is given, else the message of [kind]: 8 and 10 too few points,
     * 9 a failed draw, 12 no draws yet. [onClose] runs when the dialog closes.
     */
    fun showDlg(activity: Activity, kind: Int, vo: LotteryRewardVo?, onClose: () -> Unit) {
        // A given vo takes precedence over kind. A prize type other than integral or ptb reads as
        // no prize.
        val msg = when {
            vo != null -> when (vo.type) {
                "integral" -> "恭喜抽中${vo.amount}积分"
                "ptb" -> "恭喜抽中${vo.amount}平台币"
                else -> "很遗憾，没有抽中奖品"
            }
            // 8 and 10 show the same message.
            kind == 8 || kind == 10 -> "积分不足，每次抽奖需要10积分"
            kind == 12 -> "还没有中奖记录"
            else -> "抽奖失败，请稍后再试"
        }
        AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null)
            .setOnDismissListener { onClose() }.show()
    }

    companion object {
        /**
         * Order here is the order the pay types are listed in.
         */
        var pay_sort: ArrayList<Int> = arrayListOf()
        var payRate: List<PlusRate>? = null

        var vipType = 0
            private set
        var vipRmb = 0
            private set
        var vipDay = 0
            private set

        fun setType(type: Int) {
            vipType = type
        }

        fun setRmb(rmb: Int) {
            vipRmb = rmb
        }

        fun setDay(day: Int) {
            vipDay = day
        }

        /** Lets the user pick one of the offered pay types. */
        fun showPayTypeDlg(activity: Activity, onChoose: (Int) -> Unit) {
            // Types PayDataHelper does not know are dropped first, so names and types stay aligned
            // by index for the click.
            val types = pay_sort.filter { PayDataHelper.getInstance().getPayTypeBean(it) != null }
            val names = types.map { activity.getString(PayDataHelper.getInstance().getPayTypeBean(it).name) }
            // With no known type, the dialog shows no items.
            AlertDialog.Builder(activity).setItems(names.toTypedArray()) { _, i -> onChoose(types[i]) }.show()
        }
    }
}

package com.sy277.v24

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.main.recommend.CouponInfoVo

/**
 * Shown once a payment went through, with the pay data's ad: a game's coupon (adType 1) or a
 * link (adType 2), which opens on a tap.
 */
class PaySuccessDlg(
    private val activity: Activity, private val adType: Int, gameid: Int, pkgName: String?,
    private val coupon: CouponInfoVo?, private val url: String?, pic: String?, private val gv: GameInfoVo?,
) {
    fun show() {
        val builder = AlertDialog.Builder(activity).setTitle(R.string.zhifuchenggong).setPositiveButton(R.string.pay_ok, null)
        // Any other type, or missing data, shows only the title and OK.
        when {
            adType == 1 && gv != null && coupon != null ->
                builder.setMessage(activity.getString(R.string.pay_success_coupon, gv.gamename_a, coupon.coupon_name))
            adType == 2 && !url.isNullOrEmpty() -> builder.setMessage(url)
                .setNeutralButton(R.string.pay_success_open) { _, _ -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
        builder.show()
    }
}

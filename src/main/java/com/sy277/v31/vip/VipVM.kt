/*
 * Loads and shows the monthly card page, claims the daily coupon and buys a plan, all through
 * JPApiHelper calls started with launch. initData fills the Compose state the page reads: the plan
 * list, the user's card, whether the card is active and whether today's coupon is taken. It also
 * seeds PlusDialogHelper with the chosen plan, and buyVip later reads the level, amount and days
 * from there. So an order sends what initData or a later pick stored. A paid order bumps
 * AppModel.vipPayFresh, and it is that counter which sets off the reload.
 */
package com.sy277.v31.vip

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.sy277.app.core.inner.AbsAliPayCallback
import com.sy277.app.core.pay.alipay.AliPayInstance
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.model.plus.PlusCardInfo
import com.sy277.jp.api.JPApiHelper
import com.sy277.jp.api.isOk
import com.sy277.jp.ext.toast
import com.sy277.jp.vm.BaseJPVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The monthly card: its plans, the user's card, the daily coupon claim and the purchase. */
class VipVM : BaseJPVM() {

    /**
     * Index into types of the plan shown as chosen. It starts at the first plan; an index past the
     * list's end seeds nothing.
     */
    val vipIndex = mutableStateOf(0)
    /**
     * Set after a successful claim so the page opens its coupon dialog.
     */
    val couponDialog = mutableStateOf(false)
    val types = mutableStateListOf<PlusCardInfo>()
    val isVip = mutableStateOf(false)
    val isGetReward = mutableStateOf(false)
    val mVipInfo = mutableStateOf<VipInfo?>(null)

    fun initData() {
        launch {
            val rr = JPApiHelper.apiCall<VipPageVo>(newMap().apply { put("api", "vip_card_info") })
            val d = rr?.data
            // A null response, a failed status or a missing body all end here, with the server's
            // message when there is one.
            if (rr == null || !rr.isOk || d == null) {
                toast(rr?.msg ?: "请求月卡信息失败")
                return@launch
            }
            withContext(Dispatchers.Main) {
                types.clear()
                types.addAll(d.card_list ?: listOf())
                mVipInfo.value = d.vip_info
                // endtime is in seconds and is scaled to milliseconds before the comparison. For
                // example, 1,700,000,000 becomes 1,700,000,000,000 ms. A null endtime counts as 0,
                // so a user with no card is never a VIP.
                isVip.value = (d.vip_info?.endtime ?: 0L) * 1000L > System.currentTimeMillis()
                // Only is_get equal to 1 marks today's coupon as claimed.
                isGetReward.value = d.is_get == 1
                // The plan shown as chosen is the one bought until the user picks another.
                types.getOrNull(vipIndex.value)?.let {
                    // Missing plan fields are seeded as 0.
                    PlusDialogHelper.setType(it.vip_level ?: 0)
                    PlusDialogHelper.setRmb(it.total ?: 0)
                    PlusDialogHelper.setDay(it.expiry_time ?: 0)
                }
            }
        }
    }

    /** Claims today's coupon; the server grants one a day to a card holder. */
    fun getCoupon() {
        launch {
            val rr = JPApiHelper.apiCall<Any>(newMap().apply { put("api", "get_daily_coupon") })
            if (rr != null && rr.isOk) {
                isGetReward.value = true
                couponDialog.value = true
            } else {
                toast(rr?.msg ?: "领取失败")
            }
        }
    }

    /** Orders the chosen plan and pays it through Alipay; a paid order reloads the page. */
    fun buyVip(context: Context) {
        // payV2 needs an Activity, so any other context returns at once and no order is placed.
        val activity = context as? Activity ?: return
        launch {
            val rr = JPApiHelper.apiCall<VipOrderVo>(newMap().apply {
                put("api", "vip_card_order")
                // Values are sent as strings of whatever PlusDialogHelper holds at the moment of
                // the call.
                put("vip_level", "${PlusDialogHelper.vipType}")
                put("amount", "${PlusDialogHelper.vipRmb}")
                put("day", "${PlusDialogHelper.vipDay}")
            })
            val payStr = rr?.data?.pay_str
            if (rr == null || !rr.isOk || payStr == null) {
                toast(rr?.msg ?: "下单失败")
                return@launch
            }
            AliPayInstance.getInstance().payV2(activity, payStr, object : AbsAliPayCallback() {
                override fun onAliPaySuccess() {
                    // An increment rather than a set, so every payment yields a new value that
                    // observers see as a change.
                    AppModel.vipPayFresh.intValue++
                }

                override fun onFailure(resultStatus: String) = toast("支付失败")

                override fun onCancel() = toast("支付已取消")
            })
        }
    }
}

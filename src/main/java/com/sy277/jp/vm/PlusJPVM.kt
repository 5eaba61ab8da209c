/*
 * Holds the PLUS membership page state as Compose observable values and fills it from the app API.
 * plusData loads the page, the card map, the coupon flag and a level derived from the expiry
 * times. Other methods fetch purchase records, claim the coupon, load and claim the member-day
 * reward, and start a payment. Network calls run inside the base class's launch, and dialogs and
 * tips that need the UI are posted to viewModelScope on Dispatchers.Main. getPlusDayReward reads
 * pd, so getPlusDay must succeed first or the user only sees the not-a-member-day tip.
 */
package com.sy277.jp.vm

import android.app.AlertDialog
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.mvvm.http.HttpHelper
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.inner.AbsAliPayCallback
import com.sy277.app.core.pay.alipay.AliPayInstance
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.model.plus.PlusCardInfo
import com.sy277.app1.model.plus.PlusDayBean
import com.sy277.app1.model.plus.PlusDayDataVo
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.jp.JPPlusActivity
import com.sy277.jp.api.JPApiHelper
import com.sy277.jp.api.isOk

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlusJPVM : BaseJPVM() {

    /**
     * Assigned last in plusData, after the derived fields, so anything observing data sees the
     * level and expiry times already updated.
     */
    val data = mutableStateOf<PlusPageDataVo?>(null)
    /**
     * Stays null until getPlusDay succeeds, and after a successful claim it holds a copy whose
     * total is zeroed.
     */
    val pd = mutableStateOf<PlusDayBean?>(null)
    /**
     * Comes from get_ptb == 1 on load, and getCoupon sets it to true locally without reloading.
     */
    val isGetCoupon = mutableStateOf(false)
    val vipLevel = mutableIntStateOf(0)

    /**
     * Expiry times in milliseconds: the server's seconds times 1000, or 0 when missing. For
     * example, endtime 1700000000 becomes 1700000000000.
     */
    val et = mutableLongStateOf(0L)
    val etVip =mutableLongStateOf(0L)

    /**
     * Keyed by expiry_time, with a missing value stored under 0. A later card with the same key
     * replaces the earlier one, and nothing is ever removed, so a reload only adds or replaces
     * entries.
     */
    private val cardMap = mutableMapOf<Int,PlusCardInfo>()

    fun plusData() {
        launch {
            newMap().apply {
                put("api", "user_vip_center_v2")
            }.let {
                // A null response or null data leaves every field unchanged.
                JPApiHelper.apiCall<PlusPageDataVo>(it)?.let {
                    it.data?.run {
                        amount_arr?.forEach { p ->
                            cardMap[p.expiry_time ?: 0] = p
                        }
                        isGetCoupon.value = get_ptb == 1
                        // Writes shared PlusDialogHelper state that the pay-type dialog in buy
                        // relies on, and a null pay_sort becomes an empty list.
                        PlusDialogHelper.pay_sort = pay_sort ?: arrayListOf()
                        PlusDialogHelper.payRate = rate_arr

                        val plus = user_vip
                        val now = System.currentTimeMillis()

                        // Example: endtime_vip in the past and endtime in the future give level 1,
                        // and both 0 give level 0.
                        etVip.value = (plus?.endtime_vip?:0) * 1000L
                        et.value = (plus?.endtime?:0) * 1000L

                        // 2 while endtime_vip is still ahead, 1 while only endtime is, otherwise 0
                        vipLevel.intValue = if (etVip.value > now) 2 else {
                            if (et.value > now) 1 else 0
                        }

                        data.value = this
                    }
                }
            }
        }
    }

    fun plusRecord() {
        launch {
            newMap().apply {
                put("api", "user_vip_record")
            }.let {
                // Null data shows the no-record toast, and otherwise the list is shown in a dialog
                // on the main thread.
                JPApiHelper.apiCall<List<*>>(it).let { rr ->
                    rr?.data?.let { data ->
                        viewModelScope.launch(Dispatchers.Main) { plusRecordResult(data) }
                    } ?: run {
                        Toaster.showLong(BaseApp.getS(R.string.plus_no_record_tips))
                    }
                }
            }
        }
    }

    fun getCoupon(type: Int) {
        launch {
            newMap().apply {
                put("api", "get_vip_ptb")
                put("typeid", "$type")
            }.let {
                // Success needs a non-null result that passes isOk. On failure the server message
                // is shown, or a default when msg is null.
                JPApiHelper.apiCall<Any>(it).let { rr ->
                    if (rr != null && rr.isOk) {
                        isGetCoupon.value = true
                        ToastT.success("领取成功.")
                    } else {
                        ToastT.error(rr?.msg ?: "领取失败.")
                    }
                }
            }

        }
    }

    fun getPlusDay() {
        launch {
            val um = UserInfoModel.getInstance()
            if (um.isLogined) {
                val uid = um.getUserInfo()?.uid ?: 0
                // With missing user info, uid falls back to 0 and token to an empty string.
                val token = UserInfoModel.getInstance().getUserInfo()?.token ?: ""

                // TreeMap keeps the parameters ordered by key.
                val paramMap = TreeMap<String, String>()
                paramMap["uid"] = uid.toString()
                paramMap["token"] = token

                HttpHelper.getInstance()
                    .doPost("https://mob.app.example/index.php/VipActivity/init", paramMap) {
                        // An empty body is ignored, and pd is replaced only when the state is OK
                        // and data is non-null, so an earlier value survives a failure.
                        if (it.isNotEmpty()) {
                            Gson().fromJson<PlusDayDataVo>(it, object : TypeToken<PlusDayDataVo>() {}.type).run {
                                if (isStateOK()) {
                                    data?.let { bean -> pd.value = bean }
                                }
                            }
                        }
                    }
            }
        }
    }

    fun getPlusDayReward() {
        launch {
            val um = UserInfoModel.getInstance()
            if (um.isLogined) {
                // The member-day check runs before the VIP check, and a user who is not logged in
                // gets no feedback at all.
                if (pd.value?.vip_day == 1) {
                    val isVip = pd.value?.is_vip() == 1
                    if (isVip) {
                        val uid = um.getUserInfo()?.uid ?: 0
                        val token = UserInfoModel.getInstance().getUserInfo()?.token ?: ""

                        val paramMap = TreeMap<String, String>()
                        paramMap["uid"] = uid.toString()
                        paramMap["token"] = token

                        HttpHelper.getInstance()
                            .doPost("https://mob.app.example/index.php/VipActivity/getPtb", paramMap) {
                                if (it.isNotEmpty()) {
                                    // The failure path passes this response to rewardFailTip so
                                    // the server's message is shown.
                                    Gson().fromJson(it, BaseVo::class.java).run {
                                        if (isStateOK()) {
                                            viewModelScope.launch(Dispatchers.Main) { rewardSuccessTip() }
                                            // After a successful claim, the local total is zeroed
                                            // so the reward is shown as taken without refetching.
                                            val newData = pd.value?.copy(total = "0.00")
                                            pd.value = newData
                                        } else {
                                            viewModelScope.launch(Dispatchers.Main) { rewardFailTip(this@run) }
                                        }
                                    }

                                }
                            }
                    } else {
                        viewModelScope.launch(Dispatchers.Main) { notVipTip() }
                    }
                } else {
                    viewModelScope.launch(Dispatchers.Main) { noDayTip() }
                }
            }
        }
    }

    /** A purchase needs a bound phone; without one the user is told so. */
    fun needBindMobile(): Boolean {
        // Returns true when the mobile is null or empty, so callers stop the purchase in that
        // case.
        val none = UserInfoModel.getInstance().getUserInfo()?.mobile.isNullOrEmpty()
        if (none) Toaster.show("请先绑定手机号.")
        return none
    }

    /**
     * Buys a plan (its days, plus 1000 for the coupon package) with the pay type the user picks:
     * the server makes the order and the pay provider takes the payment; a paid order reloads the page.
     */
    fun buy(typeId: Int) {
        // Does nothing when no JPPlusActivity is available, since both the dialog and the payment
        // need it.
        val activity = JPPlusActivity.activity ?: return
        PlusDialogHelper.showPayTypeDlg(activity) { payType ->
            launch {
                val map = newMap()
                map["api"] = "user_vip_pay"
                map["typeid"] = "$typeId"
                map["paytype"] = "$payType"
                val rr = JPApiHelper.apiCall<Map<String, String>>(map)
                val payStr = rr?.data?.get("pay_str")
                // Ends the coroutine early with a toast when the call failed or no pay_str came
                // back, using the server message or a network-error default.
                if (rr?.isOk != true || payStr == null) return@launch Toaster.show(rr?.msg ?: "网络异常")
                AliPayInstance.getInstance().payV2(activity, payStr, object : AbsAliPayCallback() {
                    // A successful payment reloads the page, which refreshes the expiry times and
                    // the level.
                    override fun onAliPaySuccess() = plusData()
                    override fun onFailure(resultStatus: String) = Toaster.show("支付失败.")
                    override fun onCancel() = Toaster.show("支付已取消.")
                })
            }
        }
    }

    private fun plusRecordResult(list: List<*>) {
        val activity = JPPlusActivity.activity ?: return
        // A record that is a map is shown as its values joined by two spaces, in the map's own
        // order, and any other item as its string form.
        val rows = list.map { (it as? Map<*, *>)?.values?.joinToString("  ") ?: "$it" }
        AlertDialog.Builder(activity).setTitle(R.string.goumaijilu).setItems(rows.toTypedArray(), null).show()
    }

    private fun rewardSuccessTip() = ToastT.success("领取成功.")

    private fun rewardFailTip(vo: BaseVo) = ToastT.error(vo.msg ?: "领取失败.")

    private fun notVipTip() = Toaster.show("请先购买PLUS会员.")

    private fun noDayTip() = Toaster.show("今天不是会员日.")

    /**
     * Returns the live mutable map rather than a copy, so callers see later plusData updates.
     */
    fun getCardMap() = cardMap
}

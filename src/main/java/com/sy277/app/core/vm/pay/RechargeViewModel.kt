/*
 * Runs the recharge page's server calls through RechargeRepository: pay data, paid days, email
 * binding, a user refresh and payDo. payDo builds one order request and routes the reply to the
 * matching OnPayCallback handler. The refresh stores the new user record in UserInfoModel, then
 * posts it on LiveBus for the screens that listen.
 */
package com.sy277.app.core.vm.pay

import android.app.Application
import com.mvvm.base.AbsViewModel
import com.mvvm.event.LiveBus
import com.sy277.app.config.Constants
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.pay.PayH5UrlVo
import com.sy277.app.core.data.model.pay.PayUrlVo
import com.sy277.app.core.data.model.pay.StoreDataVo
import com.sy277.app.core.data.model.user.PayInfoVo
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.data.repository.pay.RechargeRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.inner.OnPayCallback
import com.sy277.app.model.UserInfoModel

class RechargeViewModel(application: Application) : AbsViewModel<RechargeRepository>(application) {

    fun getPayData(cb: OnBaseCallback<StoreDataVo>) = mRepository.payData(cb)

    fun getPaymentDaysPtb(cb: OnBaseCallback<BaseVo>) = mRepository.paymentDaysPtb(cb)

    fun bindEmail(email: String, cb: OnBaseCallback<BaseVo>) = mRepository.bindEmail(email, cb)

    /** Reloads the user's record (balance included) and tells the screens that show it. */
    fun refreshUserData() {
        mRepository.userInfo(object : OnBaseCallback<UserInfoVo>() {
            override fun onSuccess(data: UserInfoVo?) {
                // A null or non-OK reply changes nothing: neither the stored user nor the
                // listeners are touched.
                if (data?.isStateOK() != true) return
                UserInfoModel.getInstance().login(data.data)
                LiveBus.getDefault().postEvent(Constants.EVENT_KEY_REFRESH_USERINFO_DATA, data.data)
            }
        })
    }

    /**
     * Asks the server for an order. Alipay (2) and WeChat (3) are paid through their SDK, or in
     * their H5 cashier when the pay data says "h5"; every other type on a web page.
     */
    fun payDo(
        wxPayType: String, aliPayType: String, payType: Int, payTypeCodeId: Int,
        amount: String, currency: String?, cb: OnPayCallback
    ) {
        // h5 is true only for Alipay with aliPayType "h5" or WeChat with wxPayType "h5"; e.g.
        // payType 3 with wxPayType "h5" gives true, while payType 4 gives false whatever the flags
        // say.
        val h5 = (payType == 2 && aliPayType == "h5") || (payType == 3 && wxPayType == "h5")
        val params = mapOf(
            "paytype" to payType, "paytype_code_id" to payTypeCodeId, "amount" to amount,
            "currency" to currency, "pay_way" to if (h5) "h5" else "app",
        )
        // One request helper for all three reply types: a null reply, or a state that is neither
        // OK nor ID-check, goes to onPayFailed, and anything else to onOk; onAfter is forwarded to
        // cb.
        fun <T : BaseVo> call(type: Class<T>, onOk: (T) -> Unit) =
            mRepository.pay(params, type, object : OnBaseCallback<T>() {
                override fun onSuccess(data: T?) {
                    if (data == null || !(data.isStateOK() || data.isStateIDCheck())) cb.onPayFailed(data?.msg)
                    else onOk(data)
                }

                override fun onAfter() = cb.onAfter()
            })
        // The h5 test comes first, so an H5 Alipay or WeChat order never takes the SDK branch.
        when {
            h5 -> call(PayH5UrlVo::class.java) { cb.onCNH5Pay(it) }
            payType == 2 || payType == 3 -> call(PayInfoVo::class.java) { cb.onCNPay(it) }
            else -> call(PayUrlVo::class.java) { cb.onURLPay(it) }
        }
    }
}

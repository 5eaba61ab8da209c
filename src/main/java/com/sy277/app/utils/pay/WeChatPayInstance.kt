/*
 * A single shared instance builds a WeChat PayReq from the server's JSON and sends it through an
 * API registered with the app id. On failure it posts the event that WxPayReceiver also uses, with
 * FAIL, so screens wait on a single event code for both the sent and the failed outcome.
 */
package com.sy277.app.utils.pay

import android.app.Activity
import com.google.gson.Gson
import com.sy277.app.AppBuildConfig
import com.sy277.app.core.data.model.user.PayInfoVo
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app.core.ui.eventbus.WxPayCallBack
import com.sy277.app.receiver.WxPayReceiver
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * Pays an order through WeChat's SDK; pay_str holds the pay request's fields as JSON. A request
 * that WeChat does not take ends as a failed payment.
 */
class WeChatPayInstance private constructor() {

    fun startPay(activity: Activity, data: PayInfoVo.DataBean) {
        val api = WXAPIFactory.createWXAPI(activity, AppBuildConfig.WX_APP_ID)
        api.registerApp(AppBuildConfig.WX_APP_ID)
        // runCatching turns a parse error or a thrown send into false, which is handled the same
        // way as a request WeChat refuses.
        val sent = runCatching {
            // Each field is taken by its key from the parsed map; a missing key leaves that field
            // null.
            val o = Gson().fromJson(data.pay_str, Map::class.java)
            val req = PayReq().apply {
                appId = AppBuildConfig.WX_APP_ID
                partnerId = o["partnerid"]?.toString()
                prepayId = o["prepayid"]?.toString()
                packageValue = o["package"]?.toString()
                nonceStr = o["noncestr"]?.toString()
                timeStamp = o["timestamp"]?.toString()
                sign = o["sign"]?.toString()
            }
            api.sendReq(req)
        }.getOrDefault(false)
        if (!sent) EventBus.getDefault().post(EventCenter(WxPayReceiver.WXPAY_EVENT_CODE, WxPayCallBack("FAIL")))
    }

    companion object {
        private val instance = WeChatPayInstance()

        @JvmStatic
        fun getInstance() = instance
    }
}

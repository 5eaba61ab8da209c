package com.sy277.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app.core.ui.eventbus.WxPayCallBack
import org.greenrobot.eventbus.EventBus

/** Hands WeChat's pay result (extra return_code) on to the screens as an event. */
class WxPayReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // return_code is passed on as given; it is null when the intent lacks the extra.
        EventBus.getDefault().post(EventCenter(WXPAY_EVENT_CODE, WxPayCallBack(intent.getStringExtra("return_code"))))
    }

    companion object {
        /**
         * WeChatPayInstance posts its own failures on this code too, so screens handle both
         * results on one code.
         */
        const val WXPAY_EVENT_CODE = 0x20
    }
}

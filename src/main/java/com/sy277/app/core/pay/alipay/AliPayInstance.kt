package com.sy277.app.core.pay.alipay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.sy277.app.core.inner.AbsAliPayCallback

/**
 * Pays an order string through Alipay's SDK (off the main thread, as it blocks) and hands the
 * result status on: 9000 paid, 6001 cancelled, anything else failed.
 */
class AliPayInstance private constructor() {

    /**
     * The v1 result is one string, and the status is taken from its resultStatus={…} part.
     * Example: "resultStatus={9000};memo={}" gives "9000"; a string with no such part gives "",
     * which counts as a failure.
     */
    fun pay(activity: Activity, payStr: String?, cb: AbsAliPayCallback) = run(cb) {
        Regex("resultStatus=\\{(\\w*)\\}").find(PayTask(activity).pay(payStr, true))?.groupValues?.get(1).orEmpty()
    }

    /**
     * payV2 answers with a map; a missing "resultStatus" becomes "" and so a failure.
     */
    fun payV2(activity: Activity, payStr: String?, cb: AbsAliPayCallback) = run(cb) {
        PayTask(activity).payV2(payStr, true)["resultStatus"].orEmpty()
    }

    /** The version of Alipay's SDK the app pays through. */
    fun getAlipayVersion(activity: Activity): String = PayTask(activity).version

    /**
     * Each payment gets its own thread. The callback always runs on the main thread.
     */
    private fun run(cb: AbsAliPayCallback, task: () -> String) {
        Thread {
            val status = task()
            Handler(Looper.getMainLooper()).post {
                when (status) {
                    "9000" -> cb.onAliPaySuccess()
                    "6001" -> cb.onCancel()
                    else -> cb.onFailure(status)
                }
            }
        }.start()
    }

    companion object {
        /**
         * One shared instance; it keeps no state between payments.
         */
        private val instance = AliPayInstance()

        @JvmStatic
        fun getInstance() = instance
    }
}

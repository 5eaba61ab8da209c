package com.sy277.app.core.inner

/** The end of an Alipay payment. */
abstract class AbsAliPayCallback {
    abstract fun onAliPaySuccess()

    /**
     * resultStatus is any status other than 9000 and 6001. It is "" when none was found.
     */
    abstract fun onFailure(resultStatus: String)

    abstract fun onCancel()
}

package com.sy277.app.core.inner

import com.sy277.app.core.data.model.pay.PayH5UrlVo
import com.sy277.app.core.data.model.pay.PayUrlVo
import com.sy277.app.core.data.model.user.PayInfoVo

/**
 * The answer to a payment request, by the way the order is to be paid.
 */
open class OnPayCallback {
    /**
     * Every hook defaults to doing nothing, so a caller overrides only the ways it handles.
     */
    open fun onAfter() {}

    /** Paid on a web page. */
    open fun onURLPay(data: PayUrlVo?) {}

    /** Paid through the Alipay or WeChat SDK. */
    open fun onCNPay(data: PayInfoVo?) {}

    /** Paid in the provider's H5 cashier. */
    open fun onCNH5Pay(data: PayH5UrlVo?) {}

    open fun onPayFailed(msg: String?) {}
}

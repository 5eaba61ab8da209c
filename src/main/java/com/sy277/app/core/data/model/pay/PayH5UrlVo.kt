package com.sy277.app.core.data.model.pay

import com.sy277.app.core.data.model.BaseVo

/** An order paid in the pay provider's H5 cashier, opened outside the app. */
class PayH5UrlVo : BaseVo() {
    var data: DataBean? = null

    class DataBean {
        /**
         * This is null when the reply gives no address.
         */
        var pay_url: String? = null
    }
}

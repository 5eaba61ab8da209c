package com.sy277.app.core.data.model.pay

import com.sy277.app.core.data.model.BaseVo

/** An order paid on a web page: the page's address. */
class PayUrlVo : BaseVo() {
    var data: DataBean? = null

    class DataBean {
        /**
         * This is null when the reply gives no address.
         */
        var pay_url: String? = null
    }
}

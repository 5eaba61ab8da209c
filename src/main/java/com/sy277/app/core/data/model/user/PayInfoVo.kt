package com.sy277.app.core.data.model.user

import com.sy277.app.core.data.model.BaseVo

/** An order to pay through the Alipay or WeChat SDK: the SDK version to use and its order string. */
class PayInfoVo : BaseVo() {
    /**
     * This starts as an empty DataBean, not null, unlike the data of the other replies.
     */
    var data: DataBean = DataBean()

    class DataBean {
        var version: String? = null
        var pay_str: String? = null
        var order_id: String? = null
    }
}

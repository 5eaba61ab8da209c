package com.sy277.app.core.data.model.pay

/**
 * A way to pay: its name (string resource), icon (image resource), type code and sub-code.
 */
class PayTypeBean(val name: Int, val icon: Int, val payType: Int, val payTypeCodeId: Int)

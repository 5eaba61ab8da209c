package com.sy277.app.core.ui.eventbus

/** The end of a WeChat payment: SUCCESS, FAIL or CANCEL. */
data class WxPayCallBack(val return_code: String?)

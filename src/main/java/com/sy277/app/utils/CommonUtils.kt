package com.sy277.app.utils

import com.welnora.dl.utils.DlRegexUtils

object CommonUtils {

    /** True when the text holds a Chinese character. */
    @JvmStatic
    fun isChinese(text: String): Boolean = text.any { it in '\u4e00'..'\u9fa5' }

    /** True when the text is an address the download engine takes. */
    @JvmStatic
    fun downloadUrlVerification(url: String?): Boolean = url != null && DlRegexUtils.isUrl(url)
}

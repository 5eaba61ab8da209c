package com.sy277.app.utils

object CommonUtils {

    /** True when the text holds a Chinese character. */
    @JvmStatic
    fun isChinese(text: String): Boolean = text.any { it in '\u4e00'..'\u9fa5' }
}

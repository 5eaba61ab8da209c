package com.sy277.app.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.welnora.dl.utils.DlRegexUtils

object CommonUtils {

    /** True when the text holds a Chinese character. */
    @JvmStatic
    fun isChinese(text: String): Boolean = text.any { it in '\u4e00'..'\u9fa5' }

    /** True when the text is an address the download engine takes. */
    @JvmStatic
    fun downloadUrlVerification(url: String?): Boolean = url != null && DlRegexUtils.isUrl(url)

    /** Puts the text on the clipboard; false when there is none. */
    @JvmStatic
    fun copyString(context: Context, text: String): Boolean {
        // False only when the clipboard service is missing.
        val cm = context.getSystemService(ClipboardManager::class.java) ?: return false
        cm.setPrimaryClip(ClipData.newPlainText(null, text))
        return true
    }
}

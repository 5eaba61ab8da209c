package com.sy277.app.core.tool.utilcode

import com.blankj.utilcode.util.RegexUtils

/**
 * The rule is RegexUtils.isUsername's; changing it means replacing that call.
 */
object RegularUtils {

    /** Letters, digits, _ or Chinese, 6 to 20 long, not ending with _. */
    @JvmStatic
    fun isUserName(name: String): Boolean = RegexUtils.isUsername(name)
}

/*
 * Tells whether a whole string is an http or https URL.
 */
package com.welnora.dl.utils

object DlRegexUtils {
    private val URL = Regex("^https?://[^\\s/?#]+\\S*$", RegexOption.IGNORE_CASE)

    fun isUrl(url: String): Boolean = URL.matches(url)
}

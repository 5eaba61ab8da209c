package com.sy277.app.network.encrypt

/**
 * Base64 without line breaks.
 */
object Base64 {
    /**
     * NO_WRAP gives one line with no newline, even for long input.
     */
    @JvmStatic
    fun encode(bytes: ByteArray): ByteArray = android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP)
}

package com.sy277.app.network.utils

/**
 * The channel (tgid) the app was published under.
 */
object ChannelUtils {

    /** The default channel; the tree's own test page uses it too. */
    private const val DEFAULT_TGID = "ea0000001"

    private var tgid: String = ""

    @JvmStatic
    fun initTgid() {
        // Fills the channel only when it is empty; a value already set is kept.
        if (tgid.isEmpty()) tgid = DEFAULT_TGID
    }

    @JvmStatic
    fun getTgid(): String = tgid.ifEmpty { DEFAULT_TGID }

    @JvmStatic
    fun getCommentChannelId(): String = getTgid()
}

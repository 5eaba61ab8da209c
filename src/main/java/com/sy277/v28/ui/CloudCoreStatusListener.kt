package com.sy277.v28.ui

import com.volcengine.cloudgame.VeGameEngine
import com.volcengine.cloudphone.apiservice.outinterface.ICloudCoreManagerStatusListener

/**
 * Once the engine has set up a session, hands the game's messages (pay, auth) to the screen.
 */
class CloudCoreStatusListener(private val activity: HSCloudGameActivity) : ICloudCoreManagerStatusListener {
    override fun onInitialed() {
        // Without a channel nothing is registered and no messages reach the screen.
        val channel = VeGameEngine.getInstance().messageChannel ?: return
        channel.setMessageListener(ChannelMessageReceiver(activity, channel))
    }

    override fun onPrepared() {
    }
}

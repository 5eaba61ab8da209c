/*
 * Handles messages that arrive on the cloud game's message channel. Each payload is parsed as JSON
 * and acted on by its "type" field: "pay" opens a payment URL, "auth" sends back the encoded user
 * string that HSCloudGameActivity.initCloudGame stored under CG_USER_INFO, and "auth_ok" cancels
 * the activity's pending send job. Of the other channel callbacks, only onError does anything, and
 * it logs.
 */
package com.sy277.v28.ui

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.sy277.app.BaseApp
import com.tencent.mmkv.MMKV
import com.volcengine.cloudphone.apiservice.IMessageChannel
import org.json.JSONException
import org.json.JSONObject

class ChannelMessageReceiver(
    private val activity: HSCloudGameActivity,
    private val channel: IMessageChannel
) : IMessageChannel.IMessageReceiver {
    override fun onReceiveMessage(message: IMessageChannel.IChannelMessage) {
        val msg = message.payload
        try {
            // A payload that is not valid JSON throws here and lands in the catch below, so no
            // branch runs.
            val jsonMsg = JSONObject(msg)
            val type = jsonMsg.optString("type", "")
            // optString returns "" when "type" is absent, so a missing or unknown type matches no
            // branch and nothing happens.
            when (type) {
                "pay" -> {
                    // 支付消息，跳转到web支付页面
                    var payUrl = jsonMsg.optString("payUrl")
                    // A URL that starts with "http" is opened as is. Any other value gets the
                    // scheme and package query parameters appended, and the fixed package name is
                    // used only when packageName is null.
                    val intent: Intent = if (payUrl.startsWith("http")) {
                        Intent(Intent.ACTION_VIEW, Uri.parse(payUrl))
                    } else {
                        val packageName = BaseApp.mInstance.packageName
                        payUrl =
                            "$payUrl&schemeUrl=sdk277sy&packageName=${packageName ?: "com.game277.btgame"}"
                        Intent(Intent.ACTION_VIEW, Uri.parse(payUrl))
                    }
                    // The intent is started from the application context rather than an Activity,
                    // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    BaseApp.mInstance.startActivity(intent)
                }

                "auth" -> {
                    // 发送授权消息
                    val cloudUserInfo =
                        MMKV.defaultMMKV().getString("CG_USER_INFO", "")
                    // The previous auth send is cancelled before a new one starts, so activity.job
                    // only ever holds the latest send.
                    activity.job?.cancel()
                    activity.sendAuthMessage(channel, "yqauth:$cloudUserInfo")
                }

                "auth_ok" ->
                    activity.job?.cancel()
            }
        } catch (e: JSONException) {
            // A message that is not JSON is not one of ours: it is ignored.
            e.printStackTrace()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun ready() {

    }

    override fun onRemoteOnline(roomId: String) {
    }

    override fun onSentResult(errorType: Boolean, roomId: String) {
    }

    override fun onRemoteOffline(roomId: String) {
    }

    override fun onError(code: Int, msg: String) {
        Log.e(activity.TAG, "onError : $code $msg")
    }
}

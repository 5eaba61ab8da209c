/*
 * Process-wide singleton that holds one OkHttp WebSocket for a user and turns incoming messages
 * into payment events. openConnecting stores the user id in who and opens the socket on an IO
 * coroutine, with ConnectListener as its listener. online and offline send status messages tagged
 * with who through ws, and they do nothing while ws is null.
 */
package com.sy277.v24

import com.google.gson.Gson
import com.sy277.app.core.view.pay.RechargeFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.greenrobot.eventbus.EventBus

class WSHelper private constructor() {
    companion object {
        private val helperLazy = lazy { WSHelper() }

        val helper: WSHelper by helperLazy
    }

    lateinit var client: OkHttpClient
    var ws: WebSocket? = null
    private var who: String = ""

    fun openConnecting(userId: Int) {
        // An id of zero or below is ignored, which leaves who and any existing socket unchanged.
        if (userId <= 0) return
        who = userId.toString()
        GlobalScope.launch(Dispatchers.IO) {
            if (!this@WSHelper::client.isInitialized) {
                client = OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .pingInterval(60L, TimeUnit.SECONDS)
                    .build()
            }
            val request = Request.Builder()
                .url("wss://ws.game-service.example/ws/ping")
                .build()
            // Cancels the client's queued and running calls first, so a repeated call drops the
            // earlier connection attempt.
            client.dispatcher.cancelAll()
            client.newWebSocket(request, ConnectListener(this@WSHelper))
        }
    }

    fun online() {
        val sendModel = SendModel(1, who, "", "")
        ws?.send(Gson().toJson(sendModel) ?: "")
    }

    fun offline() {
        val sendModel = SendModel(-1, who, "", "")
        ws?.send(Gson().toJson(sendModel) ?: "")
        // Code 1000 is the normal WebSocket close code, and the offline message is queued before
        // the close.
        ws?.close(1000, "finish")
    }

    fun receive(text: String) {
        // Any text that parses to a ReceiveModel sets RechargeFragment's dialog flag and posts the
        // model's msg as a PayEvent.
        Gson().fromJson(text, ReceiveModel::class.java)?.let {
            RechargeFragment.isNeedShowDialog = true
            EventBus.getDefault().post(PayEvent(it.msg))
        }
    }
}

package com.sy277.v24

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** The pay socket's events: on open the user goes online, each message is a payment's news. */
class ConnectListener(private val helper: WSHelper) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        // The socket is stored before online() is called.
        helper.ws = webSocket
        helper.online()
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        helper.receive(text)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        // Clears the socket only when it is the one that failed, so an old socket's failure does
        // not drop a newer one.
        if (helper.ws === webSocket) helper.ws = null
    }
}

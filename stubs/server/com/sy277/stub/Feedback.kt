// Stand-in for the feedback webhook (a chat robot's): records each markdown message the app posts.
package com.sy277.stub

import com.google.gson.JsonParser
import com.sy277.stub.StubServer.data
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

object Feedback {

    /** Keeps the message's markdown text; a post without any is refused as the robot refuses it. */
    fun webhook(r: RecordedRequest): MockResponse {
        val text = runCatching {
            JsonParser().parse(r.body.readUtf8()).asJsonObject.getAsJsonObject("markdown").get("content").asString
        }.getOrNull()
        val body = if (text.isNullOrEmpty() || r.requestUrl?.queryParameter("key").isNullOrEmpty()) {
            """{"errcode":40008,"errmsg":"invalid message"}"""
        } else {
            data.feedbacks += text
            """{"errcode":0,"errmsg":"ok"}"""
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body)
    }
}

package com.mvvm.http

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * HTTP on OkHttp. Callbacks run on the main thread, as their callers show the result; an empty
 * string (or a null bitmap) means the request failed.
 */
class HttpHelper private constructor() {

    /**
     * One client for every call, so all calls share its connection pool and threads: 15 s to
     * connect, 30 s between reads.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    fun doGet(url: String, cb: (String) -> Unit) {
        enqueue(Request.Builder().url(url).build(), cb)
    }

    fun doPost(url: String, params: Map<String, *>, cb: (String) -> Unit) {
        // A null value is sent as an empty field; every other value is sent as its toString.
        val body = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v?.toString() ?: "") } }.build()
        enqueue(Request.Builder().url(url).post(body).build(), cb)
    }

    /** Posts and waits for the reply; for callers already off the main thread. */
    fun postSync(url: String, params: Map<String, *>): String {
        val body = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v?.toString() ?: "") } }.build()
        return try {
            // Blocks the calling thread for up to the timeouts; a failed status or an IOException
            // both give "".
            httpClient.newCall(Request.Builder().url(url).post(body).build()).execute()
                .use { if (it.isSuccessful) it.body?.string().orEmpty() else "" }
        } catch (e: IOException) {
            ""
        }
    }

    fun downloadBitmap(url: String, file: File, cb: (Bitmap?) -> Unit) {
        httpClient.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            // The exception is dropped; the caller sees only a null bitmap.
            override fun onFailure(call: Call, e: IOException) = main { cb(null) }

            override fun onResponse(call: Call, response: Response) {
                // The body is read inside use, so the response is closed before the file write and
                // the decode.
                val bytes = response.use { if (it.isSuccessful) it.body?.bytes() else null }
                if (bytes == null) return main { cb(null) }
                file.parentFile?.mkdirs()
                file.writeBytes(bytes)
                // decodeByteArray gives null for bytes that are not an image; the file has been
                // written anyway.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                main { cb(bitmap) }
            }
        })
    }

    private fun enqueue(request: Request, cb: (String) -> Unit) {
        httpClient.newCall(request).enqueue(object : Callback {
            // A network failure and an error status both reach the caller as "".
            override fun onFailure(call: Call, e: IOException) = main { cb("") }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { if (it.isSuccessful) it.body?.string().orEmpty() else "" }
                main { cb(body) }
            }
        })
    }

    /**
     * Posts to the main looper run in order on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun main(block: () -> Unit) {
        handler.post(block)
    }

    companion object {
        /**
         * lazy is synchronised by default, so every thread gets the same helper and client.
         */
        private val helper by lazy { HttpHelper() }

        @JvmStatic
        fun getInstance(): HttpHelper = helper
    }
}

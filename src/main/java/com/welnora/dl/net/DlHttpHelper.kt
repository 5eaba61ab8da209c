package com.welnora.dl.net

import okhttp3.OkHttpClient

/**
 * Every helper hands out the one client, which follows redirects.
 */
class DlHttpHelper {
    val okHttpClient: OkHttpClient
        get() = client

    companion object {
        /**
         * One client for every helper instance, so its connection pool and threads exist once.
         */
        private val client = OkHttpClient()
    }
}

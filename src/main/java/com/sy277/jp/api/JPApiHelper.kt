package com.sy277.jp.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mvvm.http.HttpHelper
import com.sy277.app.config.URL
import com.sy277.app.core.data.repository.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Server calls for the Compose screens, the same plain request as the repositories use.
 */
object JPApiHelper {

    /**
     * Inline and reified so the TypeToken below keeps the real T; a plain generic T would be
     * erased and Gson could not build the data.
     */
    suspend inline fun <reified T> apiCall(params: Map<String, String>): RR<T>? = withContext(Dispatchers.IO) {
        val api = params["api"].orEmpty()
        val body = HttpHelper.getInstance().postSync(URL.API, BaseRepository.fields(api, params))
        // An empty body and a body Gson cannot parse both give null.
        if (body.isEmpty()) null
        else runCatching { Gson().fromJson<RR<T>>(body, object : TypeToken<RR<T>>() {}.type) }.getOrNull()
    }
}

/** A reply: its state, message and data. */
class RR<T> {
    var state: String? = null
    var msg: String? = null
    var data: T? = null
}

/**
 * True only when state is exactly "ok"; a null reply counts as not ok where callers write `?.isOk
 * != true`.
 */
val RR<*>.isOk: Boolean
    get() = state == "ok"

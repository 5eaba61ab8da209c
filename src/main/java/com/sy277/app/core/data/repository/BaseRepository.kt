package com.sy277.app.core.data.repository

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.mvvm.http.HttpHelper
import com.sy277.app.config.URL
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.model.UserInfoModel
import java.util.TreeMap

/**
 * Server calls: the call's fields are posted to [URL.API] with `api` naming the call (and the
 * user's uid and token when logged in); the JSON reply is read into the given type.
 */
open class BaseRepository {

    /**
     * onBefore is posted, so it runs on the main thread after this method returns, even when the
     * caller is already on the main thread.
     */
    protected fun <T : BaseVo> post(api: String, params: Map<String, Any?>, type: Class<T>, cb: OnBaseCallback<T>?) {
        main { cb?.onBefore() }
        // HttpHelper answers on the main thread.
        HttpHelper.getInstance().doPost(URL.API, fields(api, params)) { body ->
            val vo = if (body.isEmpty()) null else runCatching { Gson().fromJson(body, type) }.getOrNull()
            // vo is null both for an empty body and for a body Gson cannot read into type; callers
            // can tell a failure only by that null.
            cb?.onSuccess(vo)
            // onAfter follows onSuccess on every reply, so end-of-load work belongs there.
            cb?.onAfter()
        }
    }

    companion object {
        /**
         * One handler on the main looper, shared by every repository.
         */
        private val handler = Handler(Looper.getMainLooper())

        fun main(block: () -> Unit) {
            handler.post(block)
        }

        /**
         * The call's fields are copied into key order, and "api", "uid" and "token" go in
         * afterwards, so they replace any field of the same name. Example: ("gameinfo",
         * {gameid=5}) gives {api=gameinfo, gameid=5, token=…, uid=…}.
         */
        @JvmStatic
        fun fields(api: String, params: Map<String, Any?>): Map<String, Any?> = TreeMap(params).apply {
            put("api", api)
            // With no user logged in, only "api" is added.
            UserInfoModel.getInstance().getUserInfo()?.let {
                put("uid", it.uid)
                put("token", it.token)
            }
        }
    }
}

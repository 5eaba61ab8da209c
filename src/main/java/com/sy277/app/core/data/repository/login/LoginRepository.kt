/*
 * Sends login and registration as posts of username and password, each read into a UserInfoVo.
 */
package com.sy277.app.core.data.repository.login

import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback

/**
 * Login and registration calls.
 */
class LoginRepository : BaseRepository() {

    /**
     * If a user is already stored, fields also adds that user's uid and token to this call.
     */
    fun login(username: String, password: String, cb: OnBaseCallback<UserInfoVo>?) {
        post("login", mapOf("username" to username, "password" to password), UserInfoVo::class.java, cb)
    }

    fun register(username: String, password: String, cb: OnBaseCallback<UserInfoVo>?) {
        post("register", mapOf("username" to username, "password" to password), UserInfoVo::class.java, cb)
    }
}

/*
 * Posts a real name and ID card number under certification and reads the reply into a UserInfoVo.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback

/** The user's own record. */
class UserRepository : BaseRepository() {

    fun certification(realName: String, idcard: String, cb: OnBaseCallback<UserInfoVo>) {
        post("certification", mapOf("real_name" to realName, "idcard" to idcard), UserInfoVo::class.java, cb)
    }
}

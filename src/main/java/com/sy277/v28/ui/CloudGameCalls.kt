package com.sy277.v28.ui

import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.db.table.hisotry.HistoryDbHelper
import com.volcengine.cloudphone.apiservice.IMessageChannel
import kotlinx.coroutines.delay

/** Reloads the user of the last login from the server; the callback logs in with it or opens login. */
internal fun loadUserInfo(uid: Int, token: String, username: String, activity: HSCloudGameActivity) {
    UserRepository().userInfo(uid, token, UserInfoCallback(activity))
}

/** Sends the user's authorisation to the game until the game answers (which cancels this). */
internal suspend fun sendAuth(channel: IMessageChannel, message: String?) {
    // At most 30 sends, one a second: about 30 seconds, unless cancelled, which lands in delay.
    repeat(AUTH_TRIES) {
        // A null message goes out as an empty string.
        channel.sendMessage(message.orEmpty(), true)
        delay(1000)
    }
}

/** A game opened from its desktop shortcut counts as played now. */
internal suspend fun recordShortcutHistory(uid: String, cloudGameId: String?) {
    // A non-numeric uid or a missing game id records nothing.
    HistoryDbHelper().update(uid.toIntOrNull() ?: return, cloudGameId ?: return)
}

private const val AUTH_TRIES = 30

private class UserRepository : BaseRepository() {
    fun userInfo(uid: Int, token: String, cb: OnBaseCallback<UserInfoVo?>) {
        // Posts uid and token to userinfo and forwards the parsed user to cb.
        post("userinfo", mapOf("uid" to uid, "token" to token), UserInfoVo::class.java, object : OnBaseCallback<UserInfoVo>() {
            override fun onSuccess(data: UserInfoVo?) = cb.onSuccess(data)
        })
    }
}

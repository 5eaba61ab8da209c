/*
 * Drives the account-authorisation page that a game opens. setGameID stores the game and shows the
 * logged-in user, or starts login when there is none. The view model listens on EventBus for the
 * login event and fills in the user box when it arrives. transToken asks the server for the game's
 * token and passes uid and token to the callback; on failure it sets error and turns state false.
 * The instance registers with EventBus on creation and unregisters in onCleared, so it stays
 * subscribed for its whole lifetime.
 */
package com.sy277.sdk.auth

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sy277.app.config.Constants
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.jp.api.JPApiHelper
import com.sy277.jp.api.isOk
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A game's request for the user's account: the user it shows (a logged-out user logs in first),
 * and the token the server gives that game for the user. [state] turns false when that fails.
 */
class YqSDKAuthViewModel : ViewModel() {
    /**
     * True while the page can go on; set to false after a failed token request.
     */
    val state = mutableStateOf(true)
    /**
     * Turns true once a user has been filled in, which shows the user box.
     */
    val info = mutableStateOf(false)
    val error = mutableStateOf("")
    val gamename = mutableStateOf("")
    /**
     * Plain fields, not Compose state. The page picks up new values on the recomposition that the
     * change to info triggers.
     */
    val bean = Bean()
    private var gameId = 0

    class Bean(var icon: String? = null, var nickname: String? = null, var username: String? = null)

    class TokenVo(val uid: Int = 0, val token: String = "")

    init {
        EventBus.getDefault().register(this)
    }

    fun setGameID(activity: Activity, id: Int, name: String) {
        gameId = id
        gamename.value = name
        // A logged-out user is sent to login, and the page fills in later through onEvent.
        if (!showUser()) activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    private fun showUser(): Boolean {
        // No stored user info means the user is not logged in, and nothing is changed.
        val user = UserInfoModel.getInstance().getUserInfo() ?: return false
        bean.icon = user.user_icon
        bean.nickname = user.user_nickname
        bean.username = user.username
        info.value = true
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventCenter<*>) {
        // Runs on the main thread. Only the login event refreshes the user; other events are
        // ignored.
        if (event.eventCode == Constants.EVENT_CODE_USER_LOGIN) showUser()
    }

    fun transToken(cb: (Int, String) -> Unit) {
        viewModelScope.launch {
            // gameId is the value given to setGameID, or 0 if setGameID was never called.
            val rr = JPApiHelper.apiCall<TokenVo>(mapOf("api" to "sdk_auth_token", "game_id" to "$gameId"))
            val data = rr?.data
            // Needs both an ok state and non-null data; an ok reply without data counts as a
            // failure.
            if (rr?.isOk == true && data != null) {
                cb(data.uid, data.token)
            } else {
                // A null reply, from an empty or unparsable body, shows the network-error text.
                error.value = "授权失败 : ${rr?.msg ?: "网络错误"}"
                state.value = false
            }
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }
}

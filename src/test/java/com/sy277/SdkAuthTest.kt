/*
 * Plays a game app asking this app to authorise a user, by starting YqSDKAuthActivity with a game
 * id and name. The first request comes while logged out, so it goes through login. After login the
 * page shows the game and the account, back leaves it open, and agreeing stores one token in
 * StubServer and returns it with uid 1. A cancelled request and one for game 9999 each end with
 * state false, an error text and no token. The stored token count stays at one, so the refused
 * game added none.
 */
package com.sy277

import com.sy277.AppRun.press
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import com.sy277.AppRun.logIn
import com.sy277.app.model.UserInfoModel
import com.sy277.sdk.auth.YqSDKAuthActivity
import com.sy277.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SdkAuthTest {

    @Test
    fun aGameGetsTheUsersTokenAfterLoginAndNothingWhenCancelledOrRefused() {
        AppRun.start()
        UserInfoModel.getInstance().logout()
        val first = auth(1001)
        // Follows the activity the auth page started, by its class name, and logs in there before
        // the page goes on.
        AppRun.loginIn(shadowOf(first).nextStartedActivity.component!!.className).logIn()
        AppRun.await { AppRun.texts(first).containsAll(listOf("星海征途", "正在请求", "玩家一号", "test001")) }
        // While the request is showing, back is consumed: onKeyDown returns true and the page
        // stays open.
        assertTrue(first.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(first.isFinishing)
        AppRun.shot(first, "sdk_auth")
        press(first.window.decorView, "立即授权")
        AppRun.await { first.isFinishing }
        val token = StubServer.data.sdk_tokens.single()
        assertEquals(listOf(1, 1001), listOf(token.uid, token.gameid))
        result(first, true).let { assertEquals(listOf(1, token.token), listOf(it.getIntExtra("uid", 0), it.getStringExtra("token"))) }

        val cancelled = auth(1001)
        press(cancelled.window.decorView, "取消授权并返回游戏")
        assertEquals("授权失败 : 取消授权", result(cancelled, false).getStringExtra("error"))

        val refused = auth(9999)
        press(refused.window.decorView, "立即授权")
        AppRun.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.texts(dialog).contains("授权失败 : 游戏不存在"))
        press(dialog, "返回游戏")
        assertEquals("授权失败 : 游戏不存在", result(refused, false).getStringExtra("error"))
        assertEquals(1, StubServer.data.sdk_tokens.size)
    }

    /** Starts the page as another app's game does, by its class name with the game's id and name. */
    private fun auth(gameId: Int): Activity {
        val intent = Intent().setClassName("com.sy277.apk.master", YqSDKAuthActivity::class.java.name)
            .putExtra("game_id", gameId).putExtra("game_name", "星海征途")
        return Robolectric.buildActivity(YqSDKAuthActivity::class.java, intent).setup().get().also { AppRun.idle() }
    }

    private fun result(a: Activity, state: Boolean): Intent {
        assertTrue(a.isFinishing)
        // The granted exit and the failed exits must all report the same result code, 43981.
        assertEquals(43981, shadowOf(a).resultCode)
        val data = shadowOf(a).resultIntent
        // The default is the opposite of state, so a missing extra fails the check instead of
        // passing by default.
        assertEquals(state, data.getBooleanExtra("state", !state))
        if (!state) assertNull(data.getStringExtra("token"))
        return data
    }
}

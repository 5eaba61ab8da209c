/*
 * Robolectric tests of the account and security page, reached as a user reaches it. Each test
 * starts the app against StubServer, logs in as test001 and opens the page from 我的. Changes are
 * then checked in three places: the stub server's stored user, UserInfoModel and the main screen.
 * Helpers at the end open the page and drive the nickname dialog, so each test begins from the
 * same logged-in state.
 */
package com.sy277

import com.sy277.AppRun.tap
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.stub.StubServer
import com.sy277.stub.Users
import com.sy277.v27.JPAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {

    /**
     * Runs before each test, so a login left by an earlier test in this JVM doesn't leak in.
     */
    @Before
    fun noOneLoggedIn() {
        AppRun.app()
        UserInfoModel.getInstance().logout()
    }

    @Test
    fun mineOpensAccountAndSecurityWhichChangesTheNicknameOnTheServer() {
        val (main, a) = open()
        // The page shows test001's stub profile: nickname, phone, ID number and the page's fixed
        // rows.
        assertTrue(AppRun.texts(a).containsAll(listOf("账号与安全", "个人信息", "用户昵称", "玩家一号", "绑定手机", "13800000001",
            "实名验证", "110101199001011234", "隐私与权限", "客户端版本", "当前版本", "清理缓存", "退出登录")))
        AppRun.shot(a, "account")

        nickname(a, "星际玩家")
        AppRun.await { AppRun.texts(a).contains("星际玩家") }
        // The stub user with uid 1 is test001, so its stored nickname proves the request reached
        // the server.
        assertEquals("星际玩家", StubServer.data.users.first { it.uid == 1 }.user_nickname)
        assertEquals("星际玩家", UserInfoModel.getInstance().getUserInfo()!!.user_nickname)
        assertEquals("星际玩家", main.findViewById<TextView>(R.id.tv_user).text.toString())
    }

    @Test
    fun anAlbumPictureIsCompressedAndUploadedAsTheAvatar() {
        val (_, a) = open()
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The avatar is tapped by its image URL, which the test finds as the node's text.
        tap(a, "https://mp4.video-cdn.example/icon/u1.png")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File(a.cacheDir, "photo.jpg")
        // A 1600×1200 JPEG at full quality becomes the picked photo, returned as the GET_CONTENT
        // result.
        photo.outputStream().use { Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it) }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        AppRun.await { UserInfoModel.getInstance().getUserInfo()!!.user_icon.contains("/icon/upload/") }
        val icon = UserInfoModel.getInstance().getUserInfo()!!.user_icon
        assertEquals(icon, StubServer.data.users.first { it.uid == 1 }.user_icon)
        // The path after ".example" keys the bytes the stub server stored for the upload.
        val sent = BitmapFactory.decodeByteArray(Users.icons[icon.substringAfter(".example")]!!, 0, Users.icons[icon.substringAfter(".example")]!!.size)
        // The sent picture is scaled to 720 wide with its 4:3 ratio kept: 1600 × 0.45 = 720 and
        // 1200 × 0.45 = 540.
        assertEquals(listOf(720, 540), listOf(sent.width, sent.height))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anEmptyNicknameIsRefusedWithTheFieldsHint() {
        val (_, a) = open()
        nickname(a, "   ")
        // Blank input is refused with a toast, and the server keeps the old name.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        assertEquals("玩家一号", StubServer.data.users.first { it.uid == 1 }.user_nickname)
    }

    @Test
    fun logoutAfterConfirmingLeavesThePageAndHidesTheEntry() {
        val (main, a) = open()
        tap(a, "退出登录")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        assertFalse(UserInfoModel.getInstance().isLogined)
        assertTrue(a.isFinishing)
        val bar = main.findViewById<View>(R.id.bottom)
        // Taps the first tab, then 我的 at 90% of the bar's width, so 我的 is shown again after the
        // logout.
        AppRun.tap(bar, bar.width * 0.1f, bar.height / 2f)
        AppRun.tap(bar, bar.width * 0.9f, bar.height / 2f)
        // With no one logged in, the account entry is hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_account).visibility)
    }

    /** From the start, 我的, login as test001, then 我的's 账号与安全 entry. */
    private fun open(): Pair<Activity, Activity> {
        // Login leaves the main screen on 我的, where the account entry sits.
        val main = AppRun.login(AppRun.start())
        main.findViewById<View>(R.id.tv_account).performClick()
        // nextStartedActivity consumes the intent, so it is read once and then built into the
        // account activity.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(JPAccountActivity::class.java.name, next.component!!.className)
        val a = Robolectric.buildActivity(JPAccountActivity::class.java, next).setup().get()
        AppRun.idle()
        return main to a
    }

    /** The 用户昵称 row's dialog: types the name and confirms. */
    private fun nickname(a: Activity, name: String) {
        tap(a, "用户昵称")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_nick_name)!!.setText(name)
        // The name is confirmed through the dialog's negative button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.idle()
    }
}

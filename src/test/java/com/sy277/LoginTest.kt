/*
 * Walks the login form through a local check, two refusals from the stub server and a success,
 * asserting on toasts and on UserInfoModel.
 */
package com.sy277

import android.app.Activity
import android.widget.EditText
import com.sy277.AppRun.click
import com.sy277.AppRun.type
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun loginChecksFieldsAndShowsTheServersAnswer() {
        val login = AppRun.openLogin()
        val v = login.rootView
        v.type(R.id.et_username, "  ")
        v.click(R.id.btn_login)
        // A blank username is refused before any request: the toast repeats the field's hint and
        // no dialog has opened.
        assertEquals(v.findViewById<EditText>(R.id.et_username).hint, ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        // The agreement box stays ticked for every later attempt in this test.
        v.findViewById<android.widget.CheckBox>(R.id.cb_agreement).isChecked = true
        v.type(R.id.et_username, "test001")
        v.type(R.id.et_password, "wrong1")
        v.click(R.id.btn_login)
        AppRun.await { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        assertFalse(UserInfoModel.getInstance().isLogined)

        v.type(R.id.et_username, "baduser")
        v.type(R.id.et_password, "123456")
        v.click(R.id.btn_login)
        AppRun.await { ShadowToast.getTextOfLatestToast() == login.getS(R.string.cizhuanghuyizhuciaoqinggenghuanzhanghu) }

        v.type(R.id.et_username, "test001")
        // Only the username changes here, because the password 123456 typed for baduser is still
        // in its field.
        v.click(R.id.btn_login)
        AppRun.await { UserInfoModel.getInstance().isLogined }
        assertEquals(1, UserInfoModel.getInstance().getUserInfo()!!.uid)
        // After a successful login the login screen finishes.
        assertTrue((login.activity as Activity).isFinishing)
    }
}

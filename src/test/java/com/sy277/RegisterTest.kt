/*
 * Drives registration from start to finish: from the login page it opens RegisterFragment, fills
 * the account and both password fields, and agrees on the agreement sheet. It then checks that the
 * user is logged in, that the "注册成功" toast showed, that StubServer holds the new user and that the
 * activity is finishing. A second LoginActivity must prefill the new name and list it first in the
 * account picker, so registering has to leave that account in the history the login page reads.
 */
package com.sy277

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.sy277.AppRun.click
import com.sy277.AppRun.type
import com.sy277.app.R
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.core.view.login.RegisterFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    @Test
    fun registerLogsInAndNextLoginOffersTheAccount() {
        val login = AppRun.openLogin()
        login.rootView.click(R.id.btnRegisterAction)
        // Takes the newest fragment in the manager that holds the login page; the register click
        // must already have added it there.
        val reg = login.parentFragmentManager.fragments.last() as RegisterFragment
        reg.rootView.apply {
            type(R.id.et_register_account, "newplayer1")
            type(R.id.et_register_account_password, "secret12")
            type(R.id.et_register_account_password_confirm, "secret12")
            click(R.id.btn_register)
        }
        // The agreement is not ticked: its sheet comes first, and agreeing goes on.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_agree).performClick()
        AppRun.await { UserInfoModel.getInstance().isLogined }
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        assertTrue(StubServer.data.users.any { it.username == "newplayer1" })
        assertTrue(reg.requireActivity().isFinishing)

        val next = AppRun.loginIn(LoginActivity::class.java.name)
        assertEquals("newplayer1", next.rootView.findViewById<EditText>(R.id.et_username).text.toString())
        next.rootView.click(R.id.btn_history_account)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("newplayer1", picker.listView.adapter.getItem(0))
    }
}

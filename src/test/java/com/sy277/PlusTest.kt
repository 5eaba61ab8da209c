/*
 * Tests the PLUS member screen, JPPlusActivity, and its PlusJPVM against the stub server. It
 * covers daily welfare, the member-day reward, purchase records and buying, and the refusals given
 * to non-members and logged-out users. open logs in, sets the stub's member day to today, starts
 * the screen from the intent that tv_plus fires, and waits for its first content. Every screen
 * built is added to screens and closed after the test.
 */
package com.sy277

import com.sy277.AppRun.press
import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.sy277.app.R
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.jp.JPPlusActivity
import com.sy277.jp.vm.PlusJPVM
import com.sy277.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlusTest {
    /**
     * Holds the controllers of the PLUS screens built in a test, which are handed to AppRun.close
     * after it.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun noOneLoggedIn() {
        AppRun.app()
        UserInfoModel.getInstance().logout()
    }

    @After
    fun close() {
        AppRun.close(screens)
    }

    @Test
    fun aMemberClaimsTodaysWelfareAndTheMemberDayRewardSeesRecordsAndBuysUnpaid() {
        val plus = open("test001", "123456")
        val t = AppRun.texts(plus)
        assertTrue(t.any { it.startsWith("到期时间：") } && t.containsAll(listOf("玩家一号", "¥600", "立即领取")))
        press(plus, "立即领取")
        // Both conditions are needed: the toast comes from the server's answer, and 已领取 shows the
        // button's new state.
        AppRun.await { ShadowToast.getTextOfLatestToast() == "领取成功." && "已领取" in AppRun.texts(plus) }
        // The claim is recorded in the first member's gifts on the server.
        assertEquals(listOf("5福利币"), StubServer.data.plus.members[0].gifts)

        press(plus, "会员日福利")
        assertTrue("会员日可领额度 : 12.34" in AppRun.texts(plus))
        press(plus, "领取")
        AppRun.await { "会员日可领额度 : 0.00" in AppRun.texts(plus) }
        // Claiming the member-day reward empties it both on screen and on the server.
        assertEquals(0f, StubServer.data.plus.members[0].rebate)

        press(plus, "购买记录")
        AppRun.await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("PLUS会员30天  ¥50  2026-11-13", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items[0])
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        AppRun.shot(plus, "plus")

        // The price button opens a choice of payment with one item. Picking it creates the order,
        // which stays unpaid when the payment is cancelled.
        press(plus, "¥600开通")
        val pay = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("支付宝", shadowOf(pay).items.single())
        shadowOf(pay).clickOnItem(0)
        AppRun.await { ShadowToast.getTextOfLatestToast() == "支付已取消." }
        assertEquals(listOf(1, 600, "unpaid"), StubServer.data.orders.single().let { listOf(it.uid, it.amount, it.status) })
    }

    @Test
    fun claimsAreRefusedTwiceToMembersAndOnceToOthersAndLoggedOutUsersLogIn() {
        val vm = ViewModelProvider(open("test001", "123456") as JPPlusActivity)[PlusJPVM::class.java]
        // Calling the view model directly skips the screen's own checks, so the second claim of
        // the day is refused by the server's answer.
        vm.getCoupon(2)
        AppRun.await { ShadowToast.getTextOfLatestToast() == "领取成功." }
        vm.getCoupon(3)
        AppRun.await { ShadowToast.getTextOfLatestToast() == "今日福利已领取" }
        vm.getPlusDayReward()
        AppRun.await { ShadowToast.getTextOfLatestToast() == "领取成功." && vm.pd.value?.total == "0.00" }
        // A second member-day claim after the total has fallen to 0.00 is refused.
        vm.getPlusDayReward()
        AppRun.await { ShadowToast.getTextOfLatestToast() == "暂无可领取额度" }

        UserInfoModel.getInstance().logout()
        val other = open("test002", "abc123")
        assertTrue(AppRun.texts(other).contains("您未开通PLUS会员"))
        // For a non-member the screen refuses at once, before any request, so no wait is needed.
        press(other, "立即领取")
        assertEquals("请先购买PLUS会员.", ShadowToast.getTextOfLatestToast())
        // Through the view model the request reaches the server, which sends its own refusal.
        ViewModelProvider(other as JPPlusActivity)[PlusJPVM::class.java].getCoupon(1)
        AppRun.await { ShadowToast.getTextOfLatestToast() == "您还不是PLUS会员" }
        // Clearing the toasts keeps the wait below from passing on the identical toast shown
        // earlier.
        ShadowToast.reset()
        press(other, "会员日福利")
        press(other, "领取")
        AppRun.await { ShadowToast.getTextOfLatestToast() == "请先购买PLUS会员." }

        UserInfoModel.getInstance().logout()
        // With nobody logged in, the screen finishes during setup and opens LoginFragment in a
        // holder screen.
        val c = Robolectric.buildActivity(JPPlusActivity::class.java).setup()
        screens += c
        assertTrue(c.get().isFinishing)
        val holder = AppRun.host(c.get())
        assertTrue(holder.supportFragmentManager.fragments.single() is LoginFragment)
    }

    /** Logs in from 我的, where PLUS is then listed, and opens it on a member day. */
    private fun open(user: String, password: String): Activity {
        val main = AppRun.start()
        // Today's day of the week in GMT+8, as Calendar numbers it, becomes the member day, so the
        // member-day reward is open whatever day the test runs.
        StubServer.data.plus.member_day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.DAY_OF_WEEK)
        AppRun.login(main, user, password)
        main.findViewById<View>(R.id.tv_plus).performClick()
        val c = Robolectric.buildActivity(JPPlusActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        screens += c
        AppRun.await { "您未开通PLUS会员" in AppRun.texts(c.get()) || AppRun.texts(c.get()).any { it.startsWith("到期时间：") } }
        AppRun.settle()
        return c.get()
    }
}

/*
 * Covers the monthly card screens and the points lottery against StubServer. vip opens the card
 * entry on 我的 and records each JPVipActivity controller in opened. lottery opens the lottery
 * entry, and login goes through AppRun.login. No one is logged in before each test. The tests
 * check a once-a-day coupon claim, the claim records, the rules and purchase history, and a
 * cancelled payment that leaves an unpaid order. They also check that a logged-out user is sent to
 * login and that each draw costs ten points.
 */
package com.sy277

import com.sy277.AppRun.tap
import android.app.Activity
import androidx.activity.ComponentActivity
import android.view.View
import android.widget.TextView
import com.sy277.AppRun.type
import com.sy277.app.R
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.stub.StubServer
import com.sy277.v31.vip.JPVipActivity
import com.sy277.v31.vip.VipVM
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The monthly card (JPVipActivity) and the points lottery (PlusActiveFragment), both opened from 我的. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VipTest {

    @Before
    fun noOneLoggedIn() {
        AppRun.app()
        UserInfoModel.getInstance().logout()
    }

    /** The card's pages share one navigation channel: a screen left open would take the next one's steps. */
    @After
    fun closeTheCardsScreens() {
        AppRun.close(opened)
    }

    /**
     * Filled by vip and by aLoggedOutUserIsSentToLogin, so closeTheCardsScreens reaches every
     * controller they built.
     */
    private val opened = mutableListOf<ActivityController<JPVipActivity>>()

    @Test
    fun aMemberClaimsTodaysCouponSeesItLoggedOpensRulesAndRecordsAndBuyingEndsUnpaid() {
        val a = vip(login("test001", "123456"))
        AppRun.await { AppRun.texts(a).contains("¥98") }
        assertTrue(AppRun.texts(a).containsAll(listOf("7天", "¥28", "¥42", "30天", "90天", "¥268", "有效期: 2030-01-01", "领取福利")))
        tap(a, "领取福利")
        AppRun.await { AppRun.texts(a).contains("今日已领取") }
        AppRun.shot(a, "vip")
        // One claim leaves two coupons on the card in StubServer; the second test waits for the
        // same count before it claims again.
        assertEquals(2, StubServer.data.vip_cards.single().coupons.size)

        tap(a, "领取记录")
        AppRun.await { AppRun.texts(a).count { it == "领取月卡会员券" } == 2 }
        // back presses the system back and waits for a text of the card's main page, so each
        // sub-page must return there.
        back(a, "省钱月卡使用规则")
        tap(a, "省钱月卡使用规则")
        AppRun.await { AppRun.texts(a).contains("月卡会员说明") }
        back(a, "开通记录")
        tap(a, "开通记录")
        AppRun.await { AppRun.texts(a).contains("2030-01-01") }
        back(a, "立即续费")

        tap(a, "立即续费")
        // PayTask answers 6001 to every payment, so buying ends with the cancelled toast and the
        // 7-day order for 28 stays unpaid.
        AppRun.await { ShadowToast.getTextOfLatestToast() == "支付已取消" }
        val order = StubServer.data.vip_orders.single()
        assertEquals(listOf(7, 28, "unpaid"), listOf(order.day, order.amount, order.status))
        (a as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        AppRun.await { a.isFinishing }
    }

    @Test
    fun theServerRefusesASecondClaimTheSameDayAndAClaimWithoutACard() {
        vip(login("test001", "123456"))
        // VipVM is built directly rather than taken from the screen; its claims still reach
        // StubServer, and a second claim on the same day must bring the refusal toast.
        VipVM().getCoupon()
        AppRun.await { StubServer.data.vip_cards.single().coupons.size == 2 }
        VipVM().getCoupon()
        AppRun.await { ShadowToast.getTextOfLatestToast() == "今日已领取" }
        UserInfoModel.getInstance().logout()
        val a = vip(login("test002", "abc123"))
        AppRun.await { AppRun.texts(a).contains("您还未开通月卡") }
        VipVM().getCoupon()
        AppRun.await { ShadowToast.getTextOfLatestToast() == "请购买月卡后领取福利" }
        assertTrue(StubServer.data.vip_cards.none { it.uid == 2 })
    }

    @Test
    fun aLoggedOutUserIsSentToLogin() {
        AppRun.start()
        // Built with no intent while logged out: the page finishes itself, and the holder it leads
        // to shows LoginFragment alone.
        val a = Robolectric.buildActivity(JPVipActivity::class.java).setup().also { opened += it }.get()
        AppRun.await { a.isFinishing }
        val login = AppRun.host(a)
        assertTrue(login.supportFragmentManager.fragments.single() is LoginFragment)
    }

    @Test
    fun aDrawTakesTenPointsStopsOnTheServersPrizeAndIsRecorded() {
        val a = lottery(login("test001", "123456"))
        // The winners' ticker and the 300 balance show once the page has loaded; 300 is test001's
        // starting balance, used in the sum below.
        AppRun.await { AppRun.texts(a).contains("恭喜 test002 抽中 20积分") }
        assertTrue(AppRun.texts(a).contains("300"))
        a.findViewById<View>(R.id.iv_action).performClick()
        // StubServer already holds one draw, so the click has counted once there are two, and the
        // newest draw names the prize the wheel must stop on.
        AppRun.await { StubServer.data.lottery.draws.size == 2 }
        val draw = StubServer.data.lottery.draws.last()
        val prize = StubServer.data.lottery.prizes.first { it.reward_id == draw.reward_id }
        AppRun.await { a.findViewById<View>(R.id.iv_circle).animation != null }
        AppRun.shot(a, "lottery")
        // Six seconds of main-looper time let the wheel's animation finish and the result dialog
        // appear.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)
        AppRun.shot(a, "lottery")
        val d = ShadowDialog.getLatestDialog()
        val msg = d.findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(if (prize.type == "none") "很遗憾，没有抽中奖品" else "恭喜抽中${prize.name}", msg)
        val points = StubServer.data.users.first { it.uid == 1 }.integral
        // For example, a 20-point prize leaves 300 - 10 + 20 = 310, while a none or non-points
        // prize leaves 290.
        assertEquals(300 - 10 + if (prize.type == "integral") prize.amount else 0, points)
        assertEquals("$points", a.findViewById<TextView>(R.id.tv_integral).text.toString())
        d.dismiss()
        a.findViewById<View>(R.id.tv_record).performClick()
        AppRun.await { AppRun.texts(a).contains("中奖记录") && AppRun.texts(a).contains(prize.name) }
    }

    @Test
    fun withFewerThanTenPointsTheDrawIsRefused() {
        val a = lottery(login("test002", "abc123"))
        // Once the 0 balance shows, a draw must bring the refusal dialog and add no draw, so the
        // count stays at 1.
        AppRun.await { AppRun.texts(a).contains("0") }
        a.findViewById<View>(R.id.iv_action).performClick()
        AppRun.idle()
        assertEquals("积分不足，每次抽奖需要10积分", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        assertEquals(1, StubServer.data.lottery.draws.size)
    }

    /** From the start, 我的's login as the user; returns the main screen on 我的. */
    private fun login(user: String, password: String): Activity {
        return AppRun.login(AppRun.start(), user, password)
    }

    private fun vip(main: Activity): Activity {
        main.findViewById<View>(R.id.tv_vip).performClick()
        // Builds the card screen from the intent the main screen started, so the screen gets
        // whatever extras that click put on it.
        val c = Robolectric.buildActivity(JPVipActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        opened += c
        return c.get().also { AppRun.idle() }
    }

    private fun lottery(main: Activity): Activity {
        main.findViewById<View>(R.id.tv_lottery).performClick()
        return AppRun.host(main)
    }

    private fun back(a: Activity, shown: String) {
        (a as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        AppRun.await { AppRun.texts(a).contains(shown) }
    }
}

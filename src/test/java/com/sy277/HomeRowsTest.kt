/*
 * Checks the home screen's rows and navigation, with native graphics so AppRun.shot can capture
 * them. Before each test, login and the static tab, header, find and genre selections are reset,
 * so the app starts on its first pages. The tests cover the header menu from StubServer's start
 * data, the H5 row's login or browser launch, and the coupon centre's sections and actions. They
 * also cover the MILU build's feed, where games open their detail and genres open the find tab.
 * detail() returns the game detail fragment the app opened.
 */
package com.sy277

import com.sy277.AppRun.views
import com.sy277.AppRun.text
import com.sy277.AppRun.tap
import com.sy277.AppRun.host
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment
import com.sy277.app.core.view.coupon.CouponFragment
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.jp.JPPlusActivity
import com.sy277.stub.StubServer
import com.sy277.v21.ui.NewFindFragment
import com.sy277.v21.ui.NewFindGameCenterFragment
import com.sy277.v26.widget.BottomNavigationLayout
import com.sy277.v26.widget.HeaderNavigationLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeRowsTest {

    @Before
    fun firstPages() {
        AppRun.app()
        UserInfoModel.getInstance().logout()
        // These selections live in static fields, so a value chosen by an earlier test would
        // otherwise carry over.
        BottomNavigationLayout.index.value = 0
        HeaderNavigationLayout.index.value = 0
        NewFindFragment.index = 0
        NewFindGameCenterFragment.defaultGenreId = "0"
    }

    @Test
    fun theHeaderShowsTheStartDatasMenuForThisClientAndMarksThePickedEntry() {
        val main = AppRun.start()
        val texts = AppRun.texts(main.findViewById(R.id.header))
        assertTrue(texts.containsAll(listOf("推荐", "新游", "福利")))
        // 苹果专享 must not be offered to this client even though the menu has other entries.
        assertFalse(texts.contains("苹果专享"))
        tap(main, "福利")
        // Picking 福利 must record 2 in the shared header index.
        assertEquals(2, HeaderNavigationLayout.index.value)
        AppRun.shot(main, "header")
    }

    @Test
    fun theH5RowSendsALoggedOutPlayerToLoginAndALoggedInOneToTheGamesPage() {
        val main = AppRun.start()
        AppRun.await { AppRun.texts(main).contains("灵剑奇缘") }
        // Logged out, 开始玩 opens LoginActivity rather than the game.
        tap(main, "开始玩")
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        login(main)
        tap(main, "开始玩")
        val play = shadowOf(main).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, play.component!!.className)
        // The browser receives the game's H5 address as its url extra.
        assertEquals("https://app.app-vendor.example/h5/1009", play.getStringExtra("url"))

        tap(main, "灵剑奇缘")
        assertEquals(1009, detail(main).requireArguments().getInt("gameid"))
    }

    @Test
    fun theCouponCentreListsTheSectionsWhoseActionsOpenTheirPagesForALoggedInUser() {
        val main = AppRun.start()
        login(main)
        AppRun.await { AppRun.texts(main).contains("领券中心") }
        val menu = main.findViewById<View>(R.id.el)
        // A tap at 30% of the el menu's width lands on the coupon centre entry, which opens
        // CouponFragment in a host activity.
        AppRun.tap(menu, menu.width * 0.3f, menu.height / 2f)
        val page = host(main)
        assertTrue(page.supportFragmentManager.fragments.single() is CouponFragment)
        AppRun.await { AppRun.texts(page).contains("疾风赛车") }
        assertEquals(
            listOf("领券中心", "限时抢券", "疾风赛车", "赛车", "竞速", "2张", "价值30.0元", "会员特惠", "开通PLUS", "星海征途",
                "角色扮演 仙侠", "1张", "价值30.0元", "积分兑换", "积分商城", "三国群侠", "策略 三国", "1张", "价值5.0元"),
            AppRun.texts(page).drop(1),
        )
        AppRun.shot(page, "coupon")
        // A row that hid its empty online line shows the label of the game it is rebound to.
        val coupon = { name: String -> { vo: Any? -> (vo as? GameInfoVo)?.gamename_a == name } }
        val online = AppRun.rebind(text(page.window.decorView, "星海征途"), coupon("疾风赛车")).findViewById<TextView>(R.id.tvOnline)
        // The 星海征途 row, now bound to 疾风赛车, must show its online line again with that game's label.
        assertEquals(View.VISIBLE to "赛车", online.visibility to online.text.toString())
        // Binding back restores the row for the clicks below.
        AppRun.rebind(online, coupon("星海征途"))

        text(page.window.decorView, "开通PLUS").performClick()
        assertEquals(JPPlusActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        text(page.window.decorView, "积分商城").performClick()
        assertTrue(host(page).supportFragmentManager.fragments.single() is CommunityIntegralMallFragment)
        // After logout the same 开通PLUS action must open LoginFragment instead of JPPlusActivity.
        UserInfoModel.getInstance().logout()
        text(page.window.decorView, "开通PLUS").performClick()
        assertTrue(host(page).supportFragmentManager.fragments.single() is LoginFragment)
    }

    @Test
    fun theMiLuBuildsHomeIsTheFeedWhoseGamesOpenTheirDetailAndWhoseGenresOpenFindOnThem() {
        // Set before start so the home shows the MILU feed.
        AppBuildConfig.MILU = true
        val main = AppRun.start()
        AppRun.await { AppRun.texts(main).contains("策略") }
        assertTrue(AppRun.texts(main).containsAll(listOf("会员福利", "领券中心", "星海征途", "疾风赛车", "赛车", "多人", "三国群侠", "角色扮演", "仙侠")))
        AppRun.shot(main, "milu")
        tap(main, "三国群侠")
        assertEquals(1002, detail(main).requireArguments().getInt("gameid"))

        tap(main, "策略")
        // A genre tap moves the bottom tab to index 1, whose find list must then hold only 三国群侠.
        assertEquals(1, BottomNavigationLayout.index.value)
        val find = main.findViewById<View>(R.id.fl_find)
        AppRun.await { views(find).any { it.id == R.id.tvTitle1 } }
        assertEquals(listOf("三国群侠"), views(find).filter { it.id == R.id.tvTitle1 }.map { (it as TextView).text.toString() })

        // A feed with no banners, as the app opens it again, draws none and the rest as before.
        StubServer.data.milu.slider_list = emptyList()
        BottomNavigationLayout.index.value = 0
        // A fresh activity is built so the feed is requested again with the emptied slider list.
        val again = Robolectric.buildActivity(main.javaClass).setup().get()
        AppRun.await { AppRun.texts(again).containsAll(listOf("会员福利", "领券中心", "星海征途")) }
    }

    /** Logs in as test001 from the 我的 tab, as a user does, and goes back to 首页. */
    private fun login(main: Activity) {
        val bar = main.findViewById<View>(R.id.bottom)
        AppRun.login(main)
        // A tap at 10% of the bar's width returns to the first tab.
        AppRun.tap(bar, bar.width * 0.1f, bar.height / 2f)
    }

    private fun detail(from: Activity): NewGameDetailInfoFragment =
        host(from).supportFragmentManager.fragments.single() as NewGameDetailInfoFragment
}

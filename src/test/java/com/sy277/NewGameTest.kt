/*
 * Tests the Compose new-games screen, ComposeNewGameActivity, opened from the home menu, and the
 * view-based new-game list, against the stub server. The Compose screens are read and driven
 * through their semantics trees. nodes gathers every node from each Compose root after drawing a
 * frame, and texts flattens their text. tap taps a node's centre on the decor view, and scrollTo
 * calls a list's ScrollToIndex action. Dates on screen are compared with day, and tests that book
 * or download log in as test001 first through login.
 */
package com.sy277

import com.sy277.AppRun.views
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.sy277.app.R
import com.sy277.app.core.view.game.GameDownloadManagerFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.v26.model.GameFirstItemVo
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.stub.Game
import com.sy277.stub.StubServer
import com.sy277.v21.ui.NewGameListFragment
import com.sy277.v26.compose.ComposeNewGameActivity
import com.sy277.v26.vm.NewGameViewModel
import com.welnora.dl.core.DlManager
import com.welnora.dl.model.DlConstant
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
import org.robolectric.shadows.ShadowAlertDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewGameTest {

    @Before
    fun noOneLoggedIn() {
        // Storage write permission is granted before any screen opens, for the download started in
        // the list test.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        UserInfoModel.getInstance().logout()
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the timeline's footer (an endless spinner) stays below the screen
    fun theNewGamesEntryShowsTheTimelineTheBookingDaysAndTheWeeksRanking() {
        val main = AppRun.start()
        // A label whose colour does not parse is drawn in its position's colour.
        StubServer.data.games.first { it.gameid == 1005 }.apply { game_labels = listOf(game_labels[0] + ("bgcolor" to "橙色")) + game_labels.drop(1) }
        val a = open(main)
        AppRun.await { texts(a).contains("星海征途") }
        // These are day headers for today back to 20 days ago. Filtering to them and the game
        // names leaves the timeline's order of headers and their games.
        val days = (0 downTo -20).map { day(it) }
        // Games sit under the day they launched, newest day first, and days without a launch here
        // (for example day(-2)) have no header.
        assertEquals(listOf(day(0), "机甲风暴", day(-1), "萌宠大作战", day(-3), "疾风赛车", "幻境物语", day(-9), "三国群侠", day(-20), "星海征途"),
            texts(a).filter { it in days || it in StubServer.data.games.map { g -> g.gamename_a } })
        // A game's labels show from its first one.
        assertTrue(texts(a).containsAll(listOf("萌宠", "休闲", "对战", "赛车", "多人")))
        // A game that shows its summary (type 2) shows it at the icon's foot, below its second name.
        val top = { s: String -> nodes(a, merged = false).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == s } == true }.boundsInWindow.top }
        // Bounds are in window pixels: the summary's top must lie more than 10 below the top of
        // 折扣版.
        assertTrue(top("穿行幻境，结识伙伴。") > top("折扣版") + 10)
        AppRun.shot(a, "new-games-first")

        tap(a, "新游预约")
        AppRun.await { texts(a).contains("龙城决") }
        val book = texts(a)
        // The booking rows' launch dates are today, two days ahead and six days ahead, each with
        // the 上线 suffix.
        assertEquals(listOf(day(0) + " 上线", day(2) + " 上线", day(6) + " 上线"), book.filter { it.endsWith(" 上线") })
        // One game has already launched, so its button reads 已上线 and opens its detail; the other
        // two can still be booked.
        assertEquals(listOf("已上线", "预约", "预约"), book.filter { it.startsWith("预约") || it.startsWith("已") })
        AppRun.shot(a, "new-games-book")
        tap(a, "已上线")
        val detail = AppRun.host(a)
        val f = detail.supportFragmentManager.fragments.single() as NewGameDetailInfoFragment
        assertEquals(1006, f.requireArguments().getInt("gameid"))

        tap(a, "本周新游")
        AppRun.await { texts(a).contains("萌宠大作战") }
        val week = texts(a)
        // 三国群侠 is in the filter but must not appear in this week's ranking.
        assertEquals(listOf("萌宠大作战", "幻境物语", "机甲风暴", "疾风赛车"), week.filter { it in listOf("萌宠大作战", "幻境物语", "机甲风暴", "疾风赛车", "三国群侠") })
        // Of the rank numbers only 4 is a text, and 1 to 3 do not appear as texts on this tab.
        assertTrue(week.contains("4"))
        assertTrue(week.containsAll(listOf("萌宠", "休闲", "对战", "赛车", "多人")))
        assertFalse(week.contains("1") || week.contains("2") || week.contains("3"))
        AppRun.shot(a, "new-games-week")
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the timeline's footer (an endless spinner) stays below the screen
    fun bookingRaisesTheCountAndCancellingAsksFirstThenLowersIt() {
        val a = open(login())
        tap(a, "新游预约")
        AppRun.await { texts(a).contains("海岛物语") }
        // The rows come as pairs of count and button. The second row's 预约 is the first node whose
        // text equals 预约 exactly, so tap books that row.
        assertEquals(listOf("1 人已预约", "已上线", "1 人已预约", "预约", "1 人已预约", "已预约"), rows(a))
        tap(a, "预约")
        AppRun.await { rows(a)[2] == "2 人已预约" }
        assertEquals(listOf("1 人已预约", "已上线", "2 人已预约", "已预约", "1 人已预约", "已预约"), rows(a))
        // The server's booking list for 1007 gains this user's entry after the one already there.
        assertEquals(listOf(2, 1), StubServer.data.games.first { it.gameid == 1007 }.reserved)
        assertEquals(a.getString(R.string.yuyuechenggong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        tap(a, "已预约")
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(a.getString(R.string.quxiaoyuyuetishi), shadowOf(ask).message)
        // Nothing changes on the server while the confirmation dialog is open.
        assertEquals(listOf(2, 1), StubServer.data.games.first { it.gameid == 1007 }.reserved)
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.await { rows(a)[2] == "1 人已预约" }
        assertEquals(listOf("1 人已预约", "已上线", "1 人已预约", "预约", "1 人已预约", "已预约"), rows(a))
        // Confirming removes only this user's entry, which leaves [2].
        assertEquals(listOf(2), StubServer.data.games.first { it.gameid == 1007 }.reserved)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun theTimelinePagesToItsEndAndReenteringShowsNoRowTwice() {
        val main = AppRun.start()
        val added = (0 until 20).map { "新游$it" }
        // Adds twenty games launched 30 days ago, ids 3000 to 3019, after the six stub games; all
        // gives the order they must appear in.
        val add = { added.forEachIndexed { i, n -> StubServer.data.games += Game(gameid = 3000 + i, game_type = 2, gamename_a = n, launch_day = -30) } }
        add()
        val all = listOf("机甲风暴", "萌宠大作战", "疾风赛车", "幻境物语", "三国群侠", "星海征途") + added
        val a = open(main)
        // The activity's NewGameViewModel holds the timeline rows. Rows with an item are games and
        // rows with a title are day headers.
        val vm = ViewModelProvider(a as ComponentActivity)[NewGameViewModel::class.java]
        val games = { vm.sfList.mapNotNull { it.item?.gamename_a } }
        // The first page holds 12 games: the six stub ones and 新游0 to 新游5.
        AppRun.await { games().size == 12 }
        // A next page that fails offline is asked for again when the footer shows again.
        AppRun.offline({ vm.xysfLoadMore() }, add)
        scrollTo(a, vm.sfList.size)
        // 24 is two pages of 12.
        AppRun.await { games().size == 24 }

        tap(a, "新游预约")
        // Leaving for the booking tab and coming back reloads the first page, giving 12 games
        // rather than 24, with no row twice.
        tap(a, "新游首发")
        AppRun.await { games().size == 12 }
        // The pause and idle loop give any late page time to land before the equality check.
        Thread.sleep(300)
        AppRun.idle()
        assertEquals(all.take(12), games())

        // The scroll sits inside the condition, so each check brings the footer into view again
        // until all 26 games are in.
        AppRun.await { scrollTo(a, vm.sfList.size); games().size == all.size }
        assertEquals(all, games())
        // There is one header per launch day, and the twenty added games share the day 30 days
        // back.
        assertEquals(listOf(0, -1, -3, -9, -20, -30).map { day(it) }, vm.sfList.mapNotNull { it.title })
    }

    @Test
    fun theNewGameListShowsTheReleasedGamesWhoseButtonDownloads() {
        val main = login()
        // login leaves the app on 首页, where the 新游上架 entry is found among the Compose texts of the
        // main activity.
        AppRun.await { texts(main).contains("新游上架") }
        tap(main, "新游上架")
        val page = AppRun.host(main)
        assertTrue(page.supportFragmentManager.fragments.single() is NewGameListFragment)
        AppRun.await { AppRun.texts(page).contains("星海征途") }
        assertEquals(listOf("机甲风暴", "萌宠大作战", "疾风赛车", "幻境物语", "三国群侠", "星海征途"),
            views(page.window.decorView).filter { it.id == R.id.tvTitle1 }.map { (it as TextView).text.toString() })
        val row = views(page.window.decorView).first { it.id == R.id.tvTitle1 && (it as TextView).text == "机甲风暴" }
        // The row of a game without a second name shows the second name of the game it is rebound to.
        val game = { name: String -> { vo: Any? -> (vo as GameFirstItemVo).vo.gamename_a == name } }
        val second = AppRun.rebind(row, game("星海征途")).findViewById<TextView>(R.id.tvTitle2)
        assertEquals(View.VISIBLE to "BT版", second.visibility to second.text.toString())
        // The row is bound back to 机甲风暴 so that the download it starts is that game's, whose task
        // the waits look up as 1006.
        AppRun.rebind(row, game("机甲风暴"))
        // Walks up from the title to the first ancestor that holds tvDownload, which is the row's
        // download button.
        generateSequence(row) { it.parent as View }.first { it.findViewById<View>(R.id.tvDownload) != null }
            .findViewById<View>(R.id.tvDownload).performClick()
        // Off Wi-Fi the helper asks first; 继续下载 goes on.
        AppRun.await { DlManager.getTask(1006) != null || ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(AlertDialog.BUTTON_NEGATIVE)?.performClick()
        AppRun.await { DlManager.getTask(1006)?.state == DlConstant.STATE_FINISH }

        // 下载 opens the download manager in a holder screen, which must list the downloaded game.
        tap(main, "下载")
        val manager = AppRun.host(main)
        assertTrue(manager.supportFragmentManager.fragments.single() is GameDownloadManagerFragment)
        assertTrue(AppRun.texts(manager).contains("机甲风暴"))
    }

    /**
     * Formats dates as the screens print them, month and day without leading zeros. d counts days
     * from today, so day(-1) is yesterday.
     */
    private fun day(d: Int): String = LocalDate.now().plusDays(d.toLong()).format(DateTimeFormatter.ofPattern("M月d日"))

    /** From the start, the home menu's 新游首发 entry. */
    private fun open(main: Activity): Activity {
        AppRun.await { texts(main).contains("新游首发") }
        tap(main, "新游首发")
        // The entry starts ComposeNewGameActivity, and the test builds that activity itself from
        // the started intent, running it through setup.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ComposeNewGameActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(ComposeNewGameActivity::class.java, next).setup().get().also { AppRun.idle() }
    }

    /** Starts the app and logs in as test001 through the 我的 tab; back on 首页. */
    private fun login(): Activity {
        val main = AppRun.start()
        val bar = main.findViewById<View>(R.id.bottom)
        AppRun.login(main)
        // 0.1 of the bar's width is the 首页 tab.
        AppRun.tap(bar, bar.width * 0.1f, bar.height / 2f)
        return main
    }

    /** The booking rows' counts and buttons, in order. */
    private fun rows(a: Activity) = texts(a).filter { it.endsWith("人已预约") || it == "预约" || it.startsWith("已") }

    /** Scrolls the list to its row at the index (the footer after the last loaded row). */
    private fun scrollTo(a: Activity, index: Int) {
        // Calling the action directly scrolls without a gesture. The pause and idle loop then let
        // the load that the footer starts finish.
        nodes(a).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }.config[SemanticsActions.ScrollToIndex].action!!(index)
        Thread.sleep(300)
        AppRun.idle()
    }

    private fun tap(a: Activity, s: String) {
        // Matches the first node that has exactly this text. With merged nodes a tappable row's
        // texts sit on one node, so the tap lands at the row's centre.
        val b = nodes(a).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == s } == true }.boundsInWindow
        AppRun.tap(a.window.decorView, b.center.x, b.center.y)
    }

    /** The texts of the Compose screens, a tappable row's texts together. */
    private fun texts(a: Activity): List<String> = nodes(a).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun nodes(a: Activity, merged: Boolean = true): List<SemanticsNode> {
        // A frame is drawn first, as the device draws one: the lists lay out their new rows.
        a.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Each ViewRootForTest in the view tree is a Compose root, and each root's tree is
        // flattened depth first with parents before their children.
        return views(a.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { all(if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode) }
    }
}

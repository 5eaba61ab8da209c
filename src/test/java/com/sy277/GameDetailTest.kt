/*
 * Tests the game detail page opened from the cloud list tab. It covers the texts from StubServer,
 * a download from the page's button that finishes and favourites the game, and the server's
 * message for an unknown id. It also covers the login redirect when logged out, and a comments
 * page that failed offline being fetched again. Each test restarts the app through open(), which
 * optionally logs in and waits for the list; row() finds a game's tappable area, and detail() the
 * page that opened. Tests run in name order, so later ones meet the download the first one
 * finished.
 */
package com.sy277

import com.sy277.AppRun.views
import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.stub.Comment
import com.sy277.stub.StubServer
import com.welnora.dl.core.DlManager
import com.welnora.dl.model.DlConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
// The download runs first: the tests after it start the app while the engine holds a finished download.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GameDetailTest {

    @Before
    fun noOneLoggedIn() {
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        UserInfoModel.getInstance().logout()
    }

    @Test
    fun aCloudListRowOpensTheGamesDetailWhoseButtonDownloadsIt() {
        val main = open("test001", "123456")
        // A label the server sends without its colour still shows.
        StubServer.data.games.first { it.gameid == 1003 }.apply { game_labels = listOf(mapOf("label_name" to "赛车")) + game_labels.drop(1) }
        row(main, "疾风赛车").performClick()
        val detail = detail(main)
        AppRun.await { AppRun.texts(detail).contains("2.0M | 竞速") }
        val texts = AppRun.texts(detail)
        assertTrue(texts.containsAll(listOf("疾风赛车", "赛车", "多人", "游戏简介", "街头竞速，改装爱车。\n二十条街道赛道，百余款车辆自由改装。", "玩家评论(1)", "手感很好，漂移爽快！")))

        val button = detail.findViewById<TextView>(R.id.cdgb)
        button.performClick()
        AppRun.await { DlManager.getTask(1003)?.state == DlConstant.STATE_FINISH }
        AppRun.await { button.text == "已完成" }
        assertEquals("https://app.app-vendor.example/apk/1003.apk", DlManager.getTask(1003)!!.url)
        // Starting a download makes the game the user's favourite.
        assertEquals(listOf(1), StubServer.data.games.first { it.gameid == 1003 }.favorites)
    }

    @Test
    fun anUnknownGameShowsTheServersMessage() {
        val main = open(null, null)
        val shown = main.supportFragmentManager.fragments.filterIsInstance<BaseFragment<*>>().first()
        // 9999 matches no game in StubServer, so the page can show only the toast named in the
        // test.
        shown.goGameDetail(9999, 1)
        detail(main)
        AppRun.await { ShadowToast.getTextOfLatestToast() == "游戏不存在或已下架" }
    }

    @Test
    fun loggedOutTheDownloadButtonOpensLogin() {
        val main = open(null, null)
        row(main, "疾风赛车").performClick()
        val detail = detail(main)
        AppRun.await { AppRun.texts(detail).contains("2.0M | 竞速") }
        // No download starts: the engine holds what it held (a download an earlier test finished, or none).
        val held = DlManager.getTask(1003)?.state
        detail.findViewById<View>(R.id.cdgb).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        assertEquals(held, DlManager.getTask(1003)?.state)
    }

    @Test
    fun aPageOfCommentsThatFailsOfflineIsAskedForAgain() {
        val main = open(null, null)
        // Each call appends twelve comments, ids 100 to 111 with texts 评论0 to 评论11; it is called
        // once before opening and once more through AppRun.offline.
        val add = { repeat(12) { StubServer.data.games.first { it.gameid == 1003 }.comments += Comment(100 + it, 1, "评论$it") } }
        add()
        row(main, "疾风赛车").performClick()
        val detail = detail(main)
        AppRun.await { AppRun.texts(detail).contains("评论11") }
        val list = views(detail.window.decorView).filterIsInstance<XRecyclerView>().single()
        // Scrolls to the last item and reports an idle scroll, which prompts the list to load its
        // next page.
        val end = {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            AppRun.idle()
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        }
        // The end passed to AppRun.offline attempts its load while the server is unreachable; the
        // end() after it must ask for that page again.
        AppRun.offline(end, add)
        end()
        // Scrolling on every check lets further pages load until the comment that existed before
        // any were added appears.
        AppRun.await { list.scrollToPosition(list.adapter!!.itemCount - 1); AppRun.texts(list).contains("手感很好，漂移爽快！") }
    }

    /** Starts the app, logs in (when a user is given) and opens the 云游戏 tab once its list has come. */
    private fun open(user: String?, password: String?): androidx.fragment.app.FragmentActivity {
        val main = AppRun.start() as androidx.fragment.app.FragmentActivity
        val bar = main.findViewById<View>(R.id.bottom)
        if (user != null) AppRun.login(main, user, password!!)
        AppRun.tap(bar, bar.width * 0.5f, bar.height / 2f)
        // The 全部云游戏 text shows the tab's list has arrived before rows are searched.
        AppRun.await { AppRun.texts(main).contains("全部云游戏") }
        return main
    }

    /** The detail page the app opened, in its host activity. */
    private fun detail(main: Activity): Activity {
        return AppRun.host(main)
    }

    /** The tappable area of the game's row in the cloud list. */
    private fun row(main: Activity, game: String): View = views(main.window.decorView).first { v ->
        v.id == R.id.vAction && (v.parent as ViewGroup).let { p -> views(p).any { it is TextView && it.text == game } }
    }
}

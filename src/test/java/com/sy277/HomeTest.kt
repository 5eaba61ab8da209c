/*
 * Drives the home, find and video screens of the running app under Robolectric against the stub
 * server, checking what they show and which screens their taps open. Each test starts the app with
 * AppRun.start and edits StubServer.data where a case needs it. It reaches pages by tapping the
 * bottom bar at a fraction of its width. It then waits with AppRun.await before asserting on texts
 * collected from a view tree. The helpers at the end read game names either from the find list's
 * adapter data or from the tvTitle1 views on screen.
 */
package com.sy277

import com.sy277.AppRun.views
import com.sy277.AppRun.text
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.community.comment.WriteCommentsFragment
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.stub.Game
import com.sy277.stub.StubServer
import com.sy277.v21.ui.NewDiscountFragment
import com.sy277.v21.ui.NewFindFragment
import com.sy277.v21.ui.NewFindGameCenterFragment
import com.sy277.v26.widget.BottomNavigationLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {

    /** Each test starts the app afresh: the shared page and genre choices go back to their first values. */
    @Before
    fun firstPages() {
        AppRun.app()
        // Logging out here means every test starts with no user, and tests that need one call
        // AppRun.login themselves.
        UserInfoModel.getInstance().logout()
        BottomNavigationLayout.index.value = 0
        NewFindFragment.index = 0
        NewFindGameCenterFragment.defaultGenreId = "0"
    }

    @Test
    fun homeShowsTheServersGamesAndFindShowsThemByGenreAndInTheVideoFeed() {
        val main = AppRun.start()
        // Game 1001 gets a single label here, and the video feed check further down relies on
        // that.
        StubServer.data.games.first { it.gameid == 1001 }.game_labels = listOf(mapOf("label_name" to "仙侣"))
        AppRun.await { AppRun.texts(main).contains("疾风赛车") }
        assertTrue(AppRun.texts(main).containsAll(listOf("星海征途", "三国群侠", "疾风赛车", "角色扮演 仙侠", "赛车", "多人")))
        AppRun.shot(main, "home")
        // A row rebound from a game with three labels to one with two shows just those two.
        val game = { id: Int -> { vo: Any? -> (vo as? GameInfoVo)?.gameid == id } }
        val row = AppRun.rebind(AppRun.rebind(text(main.window.decorView, "疾风赛车"), game(1005)), game(1003))
        // Only label texts are kept, so the row's name and its other texts do not affect the
        // comparison.
        assertEquals(listOf("赛车", "多人"), AppRun.texts(row).filter { it in listOf("萌宠", "休闲", "对战", "赛车", "多人") })

        val bar = main.findViewById<View>(R.id.bottom)
        // A tap at 0.3 of the bar's width lands on the tab that shows fl_find.
        AppRun.tap(bar, bar.width * 0.3f, bar.height / 2f)
        val find = main.findViewById<View>(R.id.fl_find)
        AppRun.await { AppRun.texts(find).contains("竞速") }
        assertTrue(AppRun.texts(find).containsAll(listOf("全部", "角色扮演", "仙侠", "策略", "三国", "星海征途", "三国群侠", "疾风赛车")))
        text(find, "竞速").performClick()
        // The genre filter has taken effect once 星海征途 is gone, and after that only the 竞速 game may
        // remain.
        AppRun.await { !AppRun.texts(find).contains("星海征途") }
        assertEquals(listOf("疾风赛车"), games(find))

        text(main.findViewById(R.id.ll_tab), "视频").performClick()
        val feed = main.findViewById<View>(R.id.vp)
        AppRun.await { AppRun.texts(feed).contains("星海征途") }
        // A game's only label takes the place of its summary.
        assertTrue(AppRun.texts(feed).contains("仙侣"))
        AppRun.shot(main, "video")
        // vAction opens the game's detail in a separate holder screen that has exactly one
        // fragment.
        feed.findViewById<View>(R.id.vAction).performClick()
        val page = AppRun.host(main)
        assertTrue(page.supportFragmentManager.fragments.single() is NewGameDetailInfoFragment)
    }

    @Test
    fun aVideosLikeIsCountedByTheServerAndItsCommentAndSharePagesOpen() {
        val main = AppRun.start()
        val bar = main.findViewById<View>(R.id.bottom)
        // A user is logged in before the feed opens because the like is recorded against that
        // user. The server's favorites list for 1001 then holds uid 1.
        AppRun.login(main)
        AppRun.tap(bar, bar.width * 0.3f, bar.height / 2f)
        text(main.findViewById(R.id.ll_tab), "视频").performClick()
        val feed = main.findViewById<View>(R.id.vp)
        AppRun.await { AppRun.texts(feed).contains("星海征途") }
        assertEquals("0", feed.findViewById<TextView>(R.id.tvActionLike).text)

        feed.findViewById<View>(R.id.tvActionLike).performClick()
        AppRun.await { feed.findViewById<TextView>(R.id.tvActionLike).text == "1" }
        assertEquals(listOf(1), StubServer.data.games.first { it.gameid == 1001 }.favorites)
        // The like button is disabled after one like, so a second tap cannot count twice.
        assertFalse(feed.findViewById<View>(R.id.tvActionLike).isEnabled)

        feed.findViewById<View>(R.id.tvActionComment).performClick()
        val page = AppRun.host(main)
        assertTrue(page.supportFragmentManager.fragments.single() is WriteCommentsFragment)
        feed.findViewById<View>(R.id.tvActionShare).performClick()
        // Sharing starts a chooser intent rather than a screen of the app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun menuEntriesOpenTheirScreensAndAskForLoginFirstWhereNeeded() {
        val main = AppRun.start()
        AppRun.await { AppRun.texts(main).contains("领券中心") }
        val menu = main.findViewById<View>(R.id.el)
        // At 0.3 of the menu's width is an entry that needs a user, so with nobody logged in it
        // starts LoginActivity. At 0.5 is the discount entry, which opens without a login.
        AppRun.tap(menu, menu.width * 0.3f, menu.height / 2f)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        AppRun.tap(menu, menu.width * 0.5f, menu.height / 2f)
        val page = AppRun.host(main)
        assertTrue(page.supportFragmentManager.fragments.single() is NewDiscountFragment)
        assertTrue(AppRun.texts(page).contains("限时折扣"))
    }

    @Test
    fun findLoadsTheNextPageAtTheEndOfTheListUntilTheServerHasNoMore() {
        val main = AppRun.start()
        // Twelve extra 竞速 games of type 2 make the list longer than its first page. The first wait
        // expects 12 rows, and the rest must come from a second request.
        repeat(12) { StubServer.data.games += Game(gameid = 2000 + it, game_type = 2, gamename_a = "新游$it", genre_str = "竞速") }
        val bar = main.findViewById<View>(R.id.bottom)
        AppRun.tap(bar, bar.width * 0.3f, bar.height / 2f)
        val rv = main.findViewById<View>(R.id.fl_find).findViewById<XRecyclerView>(R.id.recyclerView)
        AppRun.await { names(rv).size == 12 }
        // Scrolling to the last row and then reporting an idle scroll state is how the test asks
        // XRecyclerView for its next page.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        AppRun.idle()
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        val all = StubServer.data.games.map { it.gamename_a }
        AppRun.await { names(rv).size == all.size }
        assertEquals(all, names(rv))
        // Another end-of-list event, given time and an idle loop for any request it starts, must
        // leave the count unchanged once the server has sent every game.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        Thread.sleep(300)
        AppRun.idle()
        assertEquals(all.size, names(rv).size)
    }

    /**
     * filterIsInstance drops the adapters that are not a BaseRecyclerAdapter, and single() fails
     * unless exactly one remains.
     */
    private fun names(rv: RecyclerView): List<String> = (rv.adapter as ConcatAdapter).adapters
        .filterIsInstance<BaseRecyclerAdapter<*>>().single().data.map { (it as GameInfoVo).gamename_a }

    /**
     * Game names as drawn: the tvTitle1 views under v, in view-tree order.
     */
    private fun games(v: View): List<String> = views(v).filter { it.id == R.id.tvTitle1 }.map { (it as TextView).text.toString() }
}

/*
 * Robolectric tests of the 云游戏 tab and its cloud player, with a tall screen so the list and the
 * video cards are laid out. open starts the app, optionally logs in, and runs setup before
 * switching to the tab. Setup runs before the switch, so history saved there is there when the tab
 * first loads. A 云玩 tap must lead to login, to certification, to the minors' dialog or to a player
 * activity. The choice depends on the user and, for the player, on the game's orientation. play
 * drives the player until it streams and has written a history row. cloudButton tells a list row's
 * button from a video card's by whether a ViewPager is among its ancestors.
 */
package com.sy277

import com.sy277.AppRun.views
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.sy277.app.R
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.core.view.user.CertificationFragment
import com.sy277.app.db.table.hisotry.HistoryDbHelper
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo
import com.sy277.v28.ui.CloudGameLandscapeActivity
import com.sy277.v28.ui.CloudGamePortraitActivity
import com.sy277.v28.ui.HSCloudGameActivity
import com.volcengine.cloudgame.VeGameEngine
import com.volcengine.cloudphone.apiservice.IMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/**
 * Each test starts its own app run and, when it needs one, its own login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class CloudGameTest {

    /**
     * Logs out first, so a login left by an earlier test in this JVM doesn't leak in.
     */
    @Before
    fun noOneLoggedIn() {
        AppRun.app()
        UserInfoModel.getInstance().logout()
    }

    @Test
    fun cloudTabListsTheServersCloudGamesAndTheUsersHistory() {
        val main = open("test001", "123456") {
            // These two rows are saved after login and before the tab opens.
            HistoryDbHelper().save(HistoryCloudGameVo("疾风赛车", "竞速", "", false, 1, 1L, "7001003", 1003, 1))
            HistoryDbHelper().save(HistoryCloudGameVo("别人的游戏", "", "", true, 2, 2L, "7009999", 1999, 1))
        }
        val texts = AppRun.texts(main)
        assertTrue(texts.containsAll(listOf("云玩推荐", "最近在玩", "全部云游戏", "星海征途", "疾风赛车", "云玩")))
        // Neither 三国群侠 nor the row saved as 别人的游戏 may appear on the tab.
        assertFalse(texts.contains("三国群侠"))
        assertFalse(texts.contains("别人的游戏"))
        // Only 疾风赛车 is listed among the history rows.
        assertEquals(listOf("疾风赛车"), historyNames(main))
    }

    @Test
    fun tappingCloudPlayStartsThePlayerWhichStreamsAndRecordsTheGame() {
        val main = open("test001", "123456")
        tap(cloudButton(main, "星海征途", inCard = false))
        // The 星海征途 button must start the landscape player.
        val player = play(main, CloudGameLandscapeActivity::class.java)
        val container = player.findViewById<ViewGroup>(R.id.container)
        // One child in the container means the stream's view is attached, and the hidden frame
        // means the loading cover is gone.
        assertEquals(1, container.childCount)
        assertEquals(View.GONE, player.findViewById<View>(R.id.frame).visibility)

        // list(1) reads the history of uid 1, test001 on the stub server; a single row means the
        // game was recorded once.
        val played = HistoryDbHelper().list(1).single()
        // The row keeps the name, the cloud id as a string, the numeric game id, the type and the
        // landscape flag.
        assertEquals(listOf("星海征途", "7001001", 1001, 1, true), listOf(played.gameName, played.hsId, played.gameId, played.gameType, played.isLandscape))

        // A message from the game that is not JSON is ignored; a desktop shortcut without the game's icon is not made.
        val channel = VeGameEngine.getInstance().messageChannel!!
        ReflectionHelpers.getField<IMessageChannel.IMessageReceiver>(channel, "receiver").onReceiveMessage { "充值" }
        // crashes records what is thrown uncaught on any thread during the action and about three
        // seconds after it; the list must stay empty.
        assertEquals(emptyList<Throwable>(), AppRun.crashes {
            AppRun.text(player.window.decorView, "添加到桌面").performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCreate).performClick()
        })

        player.finish()
        // Once the player is finished, its stream's view is expected out of the container.
        assertEquals(0, container.childCount)
        val bar = main.findViewById<View>(R.id.bottom)
        // Switching to 我的 and back to 云游戏 shows the tab anew, so its history reflects the game
        // just played.
        AppRun.tap(bar, bar.width * 0.9f, bar.height / 2f)
        AppRun.tap(bar, bar.width * 0.5f, bar.height / 2f)
        assertEquals(listOf("星海征途"), historyNames(main))
    }

    @Test
    fun theGamesRotationPicksTheLandscapeOrThePortraitPlayer() {
        val main = open("test001", "123456")
        tap(cloudButton(main, "疾风赛车", inCard = false))
        AppRun.await { shadowOf(main).peekNextStartedActivity() != null }
        // 疾风赛车 must open the portrait player and 星海征途 the landscape one; each started intent is
        // consumed before the next tap.
        assertEquals(CloudGamePortraitActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap(cloudButton(main, "星海征途", inCard = false))
        AppRun.await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(CloudGameLandscapeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aVideoCardsGameIsRecordedWithItsNumericIds() {
        val main = open("test001", "123456")
        // The video card's button records the same numeric ids as the list row's.
        tap(cloudButton(main, "星海征途", inCard = true))
        play(main, CloudGameLandscapeActivity::class.java).finish()
        val played = HistoryDbHelper().list(1).single()
        assertEquals(listOf(1001, 1), listOf(played.gameId, played.gameType))
    }

    @Test
    fun withoutLoginCloudPlayOpensLogin() {
        val main = open(null, null)
        tap(cloudButton(main, "星海征途", inCard = false))
        // The first started activity is login, and no player follows behind it.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun anUncertifiedUserIsSentToCertification() {
        val main = open("test002", "abc123")
        tap(cloudButton(main, "星海征途", inCard = false))
        // test002 is logged in but uncertified, so the tap opens the certification page in the
        // fragment host.
        val holder = AppRun.host(main)
        assertTrue(holder.supportFragmentManager.fragments.single() is CertificationFragment)
    }

    @Test
    fun aMinorIsStoppedWithTheAntiAddictionDialog() {
        val kid = open("kid001", "123456")
        tap(cloudButton(kid, "星海征途", inCard = false))
        // Lets two seconds of delayed main-thread work run before checking that no player started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(shadowOf(kid).nextStartedActivity)
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("根据防沉迷规定，未成年人暂不能体验云游戏。"))
    }

    /** Starts the app, logs in (when a user is given) and opens the 云游戏 tab once its list has come. */
    private fun open(user: String?, password: String?, before: () -> Unit = {}): Activity {
        // The bar is looked up before login, and it stays the same view while login keeps the main
        // screen.
        val main = AppRun.start()
        val bar = main.findViewById<View>(R.id.bottom)
        if (user != null) AppRun.login(main, user, password!!)
        before()
        // The middle of the bottom bar is the 云游戏 tab; the await ends once the list's header has
        // arrived.
        AppRun.tap(bar, bar.width * 0.5f, bar.height / 2f)
        AppRun.await { AppRun.texts(main).contains("全部云游戏") }
        return main
    }

    /** Runs the player the tap started until its stream has started and the loading cover is gone. */
    private fun play(main: Activity, cls: Class<out HSCloudGameActivity>): HSCloudGameActivity {
        // The player is started only after a server round trip, so the test waits for the intent.
        AppRun.await { shadowOf(main).peekNextStartedActivity() != null }
        val next: Intent = shadowOf(main).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        val player = Robolectric.buildActivity(cls, next).setup().get()
        AppRun.await { player.findViewById<ViewGroup>(R.id.container).childCount == 1 }
        // Two seconds of looper time, so delayed steps after the stream starts can run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Waits for the history row, which play's callers then read.
        AppRun.await { HistoryDbHelper().list(1).isNotEmpty() }
        return player
    }

    /**
     * Every tv_name in the window, in view order; on this tab these are the history rows' names.
     */
    private fun historyNames(main: Activity): List<String> =
        views(main.window.decorView).filter { it.id == R.id.tv_name }.map { (it as TextView).text.toString() }

    /** The 云玩 button of the game's list row, or of its video card. */
    private fun cloudButton(main: Activity, game: String, inCard: Boolean): View = views(main.window.decorView).first { v ->
        v is TextView && v.text == "云玩" && ancestors(v).any { it is ViewPager } == inCard &&
            ancestors(v).first { a -> views(a).any { it is TextView && it.text == game } }.let { row ->
                views(row).count { it is TextView && it.text == "云玩" } == 1
            }
    }

    /**
     * performClick skips touch dispatch; the idle lets the click's posted work run.
     */
    private fun tap(v: View) {
        v.performClick()
        AppRun.idle()
    }

    /**
     * Ancestors from the nearest parent up to the root, stopping at the first parent that isn't a
     * ViewGroup.
     */
    private fun ancestors(v: View): List<ViewGroup> = generateSequence(v.parent as? ViewGroup) { it.parent as? ViewGroup }.toList()
}

/*
 * Checks the Compose search screen reached from the main header. open goes from the start screen's
 * search bar into JPSearchActivity and waits for its suggestions. search sets the field's text and
 * fires its IME action through semantics actions. A keyword lists only the games it matches, and
 * an unmatched keyword shows a tip with other games. Each keyword searched ends up once in the
 * history table read through DBUtils, and the latest search has the highest id.
 */
package com.sy277

import com.sy277.AppRun.tap
import com.sy277.AppRun.nodes
import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.sy277.app.db.DBUtils
import com.sy277.v27.JPSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
class SearchTest {

    @Test
    fun headerSearchFindsTheServersGameAndKeepsTheKeyword() {
        val a = open()
        assertTrue(AppRun.texts(a).containsAll(listOf("热门搜索", "星海", "三国", "猜你喜欢", "仙侠", "热搜榜", "星海征途")))
        search(a, "星海")
        AppRun.await { AppRun.texts(a).contains("#上面是全部结果了#") }
        val texts = AppRun.texts(a)
        assertTrue(texts.containsAll(listOf("游戏", "礼包", "开服", "活动", "星海征途", "BT版 ", "角色扮演 仙侠", "下载", "#上面是全部结果了#")))
        assertFalse(texts.contains("三国群侠"))
        AppRun.shot(a, "search")
        assertEquals(listOf("星海"), DBUtils.getSearchBox().all.map { it.name })

        tap(a, "✕")
        assertTrue(AppRun.texts(a).containsAll(listOf("历史搜索", "删除")))
        // After tapping ✕ the history block comes first: its heading, the delete link and the
        // single keyword, followed by 热门搜索.
        assertEquals(listOf("历史搜索", "删除", "星海", "热门搜索"), AppRun.texts(a).dropWhile { it != "历史搜索" }.take(4))
    }

    @Test
    fun aKeywordNothingMatchesShowsTheTipAndTheMostSearchedGames() {
        val a = open()
        search(a, "不存在")
        AppRun.await { AppRun.texts(a).contains("没有找到“不存在”的相关结果，看看这些吧") }
        // 疾风赛车's labels show from its first one.
        assertTrue(AppRun.texts(a).containsAll(listOf("星海征途", "三国群侠", "疾风赛车", "赛车", "多人")))
        AppRun.shot(a, "search-nomatch")
    }

    @Test
    fun aKeywordSearchedAgainIsKeptOnceAsTheNewest() {
        val a = open()
        for (kw in listOf("星海", "三国", "星海")) {
            search(a, kw)
            AppRun.await { AppRun.texts(a).contains("#上面是全部结果了#") }
        }
        // Sorting by id, newest first, shows that the repeated 星海 holds a newer id than 三国, with
        // two rows left rather than three.
        assertEquals(listOf("星海", "三国"), DBUtils.getSearchBox().all.sortedByDescending { it.id }.map { it.name })
    }

    /** From the start, the header's search bar, into the search screen with its suggestions loaded. */
    private fun open(): Activity {
        val main = AppRun.start()
        tap(main, "搜索游戏")
        val next = shadowOf(main).nextStartedActivity
        assertEquals(JPSearchActivity::class.java.name, next.component!!.className)
        val a = Robolectric.buildActivity(JPSearchActivity::class.java, next).setup().get()
        AppRun.await { AppRun.texts(a).contains("热搜榜") }
        return a
    }

    /** Types the keyword in the search field and presses the keyboard's search key. */
    private fun search(a: Activity, kw: String) {
        // SetText replaces the field's whole text, so each search starts from the given keyword
        // only; idling lets the screen catch up before the IME action reads it.
        field(a).config[SemanticsActions.SetText].action!!(AnnotatedString(kw))
        AppRun.idle()
        field(a).config[SemanticsActions.OnImeAction].action!!()
        AppRun.idle()
    }

    /**
     * The search field is taken as the first semantics node that accepts SetText.
     */
    private fun field(a: Activity) = nodes(a).first { it.config.getOrNull(SemanticsActions.SetText) != null }
}

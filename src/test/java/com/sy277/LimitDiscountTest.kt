/*
 * Opens the limited-time discount pages in a FragmentHolderActivity through the helper open,
 * checked against the stub server. It checks the running event's games with their discounts and
 * countdown, and the detail screen a game opens. It also checks the empty view of an ended event.
 */
package com.sy277

import com.sy277.AppRun.views
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.core.view.game.LimitDiscountFragment
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.v21.ui.NewDiscountFragment
import me.yokeyword.fragmentation.SupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class LimitDiscountTest {

    @Test
    fun theDiscountEntryListsTheRunningEventsGamesWhichOpenTheirDetail() {
        val page = open(NewDiscountFragment())
        AppRun.await { AppRun.texts(page).contains("星海征途") }
        val texts = AppRun.texts(page)
        assertTrue(texts.containsAll(listOf("限时折扣", "星海征途", "三国群侠", "优惠65%", "优惠60%")))
        // The countdown is checked only by its shape, digits before 天 and before 小时, because its
        // values depend on the current time.
        assertTrue(texts.any { Regex("\\d+天\\d+小时").matches(it) })

        views(page.window.decorView).first { it is TextView && it.text == "三国群侠" }.let { name ->
            generateSequence(name) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView }.performClick()
        }
        val detail = AppRun.host(page)
        val f = detail.supportFragmentManager.fragments.single() as NewGameDetailInfoFragment
        assertEquals(1002, f.requireArguments().getInt("gameid"))
    }

    @Test
    fun anEndedEventShowsNoGames() {
        // As the test's name says, event "1" has ended, and the wait ends once an iv_empty view is
        // in the tree.
        val page = open(LimitDiscountFragment.newInstance("1"))
        AppRun.await { views(page.window.decorView).any { it.id == R.id.iv_empty } }
        assertFalse(AppRun.texts(page).contains("三国群侠"))
    }

    private fun open(f: SupportFragment): Activity {
        val main = AppRun.start()
        FragmentHolderActivity.startFragmentInActivity(main, f)
        return AppRun.host(main)
    }
}

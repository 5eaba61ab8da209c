package com.sy277

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.v21.ui.NewDiscountFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {

    @Test
    fun homeShowsTheServersGamesAndFindShowsThemByGenreAndInTheVideoFeed() {
        val main = AppRun.start()
        AppRun.await { AppRun.texts(main).contains("疾风赛车") }
        assertTrue(AppRun.texts(main).containsAll(listOf("星海征途", "三国群侠", "疾风赛车", "角色扮演 仙侠")))
        AppRun.shot(main, "home")

        val bar = main.findViewById<View>(R.id.bottom)
        AppRun.tap(bar, bar.width * 0.3f, bar.height / 2f)
        val find = main.findViewById<View>(R.id.fl_find)
        AppRun.await { AppRun.texts(find).contains("竞速") }
        assertTrue(AppRun.texts(find).containsAll(listOf("全部", "角色扮演", "仙侠", "策略", "三国", "星海征途", "三国群侠", "疾风赛车")))
        text(find, "竞速").performClick()
        AppRun.await { !AppRun.texts(find).contains("星海征途") }
        assertEquals(listOf("疾风赛车"), games(find))

        text(main.findViewById(R.id.ll_tab), "视频").performClick()
        val feed = main.findViewById<View>(R.id.vp)
        AppRun.await { AppRun.texts(feed).contains("星海征途") }
        AppRun.shot(main, "video")
        feed.findViewById<View>(R.id.vAction).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(FragmentHolderActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(FragmentHolderActivity::class.java, next).setup().get()
        assertTrue(page.supportFragmentManager.fragments.single() is NewGameDetailInfoFragment)
    }

    @Test
    fun menuEntriesOpenTheirScreensAndAskForLoginFirstWhereNeeded() {
        UserInfoModel.getInstance().logout()
        val main = AppRun.start()
        val bar = main.findViewById<View>(R.id.bottom)
        AppRun.tap(bar, bar.width * 0.1f, bar.height / 2f)
        AppRun.await { AppRun.texts(main).contains("领券中心") }
        val menu = main.findViewById<View>(R.id.el)
        AppRun.tap(menu, menu.width * 0.3f, menu.height / 2f)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        AppRun.tap(menu, menu.width * 0.5f, menu.height / 2f)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(FragmentHolderActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(FragmentHolderActivity::class.java, next).setup().get()
        AppRun.idle()
        assertTrue(page.supportFragmentManager.fragments.single() is NewDiscountFragment)
        assertTrue(AppRun.texts(page).contains("限时折扣"))
    }

    private fun text(v: View, t: String): View = views(v).first { it is TextView && it.text == t }

    private fun games(v: View): List<String> = views(v).filter { it.id == R.id.tvTitle1 }.map { (it as TextView).text.toString() }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}

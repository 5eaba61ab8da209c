/*
 * Starts the app through its splash into MainActivity and checks the header and the five bottom
 * tabs. It then taps at 0.3 of the bar's width, which falls in the second of five tabs, and
 * expects BottomNavigationLayout's shared index to move from 0 to 1.
 */
package com.sy277

import com.sy277.app.core.data.model.splash.SplashVo
import com.sy277.app.core.view.main.MainActivity
import com.sy277.v26.widget.BottomNavigationLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashOpensMainAndTabsSwitch() {
        // A bar style whose colours are missing leaves the default bar.
        BottomNavigationLayout.bottomTheme.value = SplashVo.AppStyleVo.BottomInfo()
        val a = AppRun.start()
        assertTrue(a is MainActivity)
        val texts = AppRun.texts(a)
        assertTrue(texts.containsAll(listOf("首页", "发现", "云游戏", "储值", "我的", "搜索游戏")))
        val bar = a.findViewById<BottomNavigationLayout>(com.sy277.app.R.id.bottom)
        assertEquals(0, BottomNavigationLayout.index.value)
        AppRun.tap(bar, bar.width * 0.3f, bar.height / 2f)
        assertEquals(1, BottomNavigationLayout.index.value)
        // bottomTheme is held on the class rather than on one bar, so the value set at the start
        // would carry into later tests unless it is put back to null.
        BottomNavigationLayout.bottomTheme.value = null
    }
}

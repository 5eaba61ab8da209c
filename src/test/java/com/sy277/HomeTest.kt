package com.sy277

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sy277.app.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {

    @Test
    fun homeTabShowsTheServersGames() {
        val main = AppRun.start()
        AppRun.await { AppRun.texts(main).contains("疾风赛车") }
        assertTrue(AppRun.texts(main).containsAll(listOf("星海征途", "三国群侠", "疾风赛车", "角色扮演 仙侠")))
        AppRun.shot(main, "home")
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}

/*
 * Exercises the feedback dialog on a game's detail page, reached as a logged-in user from the
 * cloud list. A report lands in StubServer's feedback store with the game's name and id, the uid
 * and username, the chosen problem and the area, and the user is thanked. A second report on the
 * same day is thanked but not sent. With the server stopped, a report must not crash and is still
 * thanked. Choosing rb8 without its text keeps the dialog open with a prompt.
 */
package com.sy277

import com.sy277.AppRun.views
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.sy277.AppRun.click
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class FeedbackTest {

    @Before
    fun noOneLoggedIn() {
        AppRun.app()
        UserInfoModel.getInstance().logout()
    }

    @Test
    fun theDetailPagesFeedbackReachesTheWebhookOncePerDay() {
        val detail = detail()
        report(detail, "北京")
        AppRun.await { StubServer.data.feedbacks.isNotEmpty() }
        val sent = StubServer.data.feedbacks.single()
        assertTrue(sent.startsWith("## 疾风赛车\n**1003**"))
        assertTrue(sent.contains("uid : 1\nusername : test001\n游戏无法下载\n地区 : 北京\n"))
        assertEquals("感谢您的反馈.我们会尽快解决.", ShadowToast.getTextOfLatestToast())

        // A second report on the same day is thanked for but not sent.
        report(detail, "上海")
        AppRun.idle()
        // Idling on both sides of a sleep gives a background send time to reach the server before
        // the count is checked.
        Thread.sleep(1000)
        AppRun.idle()
        assertEquals(1, StubServer.data.feedbacks.size)
    }

    @Test
    fun aReportSentOfflineIsThankedForAndDroppedQuietly() {
        val detail = detail()
        StubServer.stop()
        // AppRun.crashes collects what is thrown while reporting; an empty list means the offline
        // failure was absorbed.
        assertEquals(emptyList<Throwable>(), AppRun.crashes { report(detail, "北京") })
        assertEquals("感谢您的反馈.我们会尽快解决.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theOtherProblemNeedsItsText() {
        val detail = detail()
        detail.findViewById<View>(R.id.tv_game_detail_feedback).performClick()
        val dlg = ShadowDialog.getLatestDialog().window!!.decorView
        dlg.findViewById<CheckBox>(R.id.rb8).isChecked = true
        dlg.click(R.id.btn_send)
        assertEquals("请填写其它问题", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    private fun report(detail: Activity, area: String) {
        detail.findViewById<View>(R.id.tv_game_detail_feedback).performClick()
        val dlg = ShadowDialog.getLatestDialog().window!!.decorView
        // rb1 is the problem every sent report carries; the area is filled because the sent text
        // includes it.
        dlg.findViewById<CheckBox>(R.id.rb1).isChecked = true
        dlg.findViewById<EditText>(R.id.et_area).setText(area)
        dlg.click(R.id.btn_send)
    }

    /** Starts the app, logs in, and opens 疾风赛车's detail from the 云游戏 list. */
    private fun detail(): Activity {
        val main = AppRun.start()
        val bar = main.findViewById<View>(R.id.bottom)
        AppRun.login(main)
        // Tapping the middle of the bottom bar selects the tab whose list shows 全部云游戏.
        AppRun.tap(bar, bar.width * 0.5f, bar.height / 2f)
        AppRun.await { AppRun.texts(main).contains("全部云游戏") }
        // The row's clickable area is the vAction view whose parent holds a text view with the
        // game name.
        views(main.window.decorView).first { r ->
            r.id == R.id.vAction && views(r.parent as ViewGroup).any { it is TextView && it.text == "疾风赛车" }
        }.performClick()
        val detail = AppRun.host(main)
        AppRun.await { AppRun.texts(detail).contains("2.0M | 竞速") }
        return detail
    }
}

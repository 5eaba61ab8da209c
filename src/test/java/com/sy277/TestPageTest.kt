/*
 * Walks the debug test page reached from the 我的 tab. With DEBUG set, phone-state permission
 * granted and a fixed IMEI, it taps the bar's last fifth, opens the test entry and drives
 * TestFragment's buttons through its view binding. Each button is checked by a toast, an image, a
 * dialog or a text: the GET and POST requests, both update dialogs, a download to 100, the IMEI
 * and device info, the Alipay version, and the calendar form's validation.
 */
package com.sy277

import android.Manifest
import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.view.test.TestFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TestPageTest {

    @Test
    fun theDebugBuildsTestPageReachesTheServerTheEngineAndTheDeviceIds() {
        val app = AppRun.app()
        // DEBUG is set before the app starts, so the debug test entry is in place when 我的 opens.
        AppBuildConfig.DEBUG = true
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setImei("860000000000001")
        val main = AppRun.start()
        val bar = main.findViewById<View>(R.id.bottom)
        // At 0.9 of the width the tap falls in the fifth of the five tabs, which is 我的.
        AppRun.tap(bar, bar.width * 0.9f, bar.height / 2f)
        main.findViewById<View>(R.id.tv_test).performClick()
        val holder = AppRun.host(main)
        val vb = (holder.supportFragmentManager.fragments.single() as TestFragment).vb
        assertTrue(AppRun.texts(holder).contains("测试页面"))

        vb.btnGet.performClick()
        AppRun.await { ShadowToast.getTextOfLatestToast() == "请求成功,请查看日志." }
        vb.btnBitmap.performClick()
        AppRun.await { vb.ivBitmap.drawable != null }
        vb.btnUpdate.performClick()
        // Update needs the POST's answer first, so pressing it before the POST gives only this
        // prompt.
        assertEquals("请先执行 POST .调用接口.", ShadowToast.getTextOfLatestToast())
        vb.btnPost.performClick()
        AppRun.await { ShadowToast.getTextOfLatestToast() == "更新接口,请求成功" }
        AppRun.idle()
        vb.btnUpdate.performClick()
        AppRun.idle()
        val update = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppRun.texts(update.window!!.decorView).containsAll(listOf("发现新版本", "1.新增SDK账号授权\n2.修复已知问题", "立即更新", "以后再说")))
        update.dismiss()
        vb.btnForceUpdate.performClick()
        AppRun.idle()
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("发现新版本（需更新后使用）", "退出应用")))
        ShadowDialog.getLatestDialog().dismiss()

        vb.btnDownloadAction.performClick()
        AppRun.await { vb.tvDownloadState.text.startsWith("完成") }
        assertEquals(100, vb.pbDownload.progress)

        vb.btnImei1.performClick()
        assertEquals("860000000000001", vb.tvValueImei1.text.toString())
        assertTrue(vb.tvUmengDeviceInfo.text.contains("\"tgid\":\"${com.sy277.app.network.utils.ChannelUtils.getTgid()}\""))
        // PayTask.getVersion gives 15.8.40 here, which is why the shown version starts with 15.
        assertTrue(vb.tvAlipayVersion.text.startsWith("支付宝版本信息：15."))
        AppRun.shot(holder, "test_page")

        // A previous minute that is not a whole number is asked for again, as an empty one is.
        listOf(vb.etTitle to "开服", vb.etDescription to "新区", vb.etReminderTime to "10:00", vb.etPreviousDate to "五").forEach { (f, t) -> f.setText(t) }
        vb.btnAddCalendarEvent.performClick()
        assertEquals("请完善内容", ShadowToast.getTextOfLatestToast())
    }
}

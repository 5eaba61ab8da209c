/*
 * Drives the download list end to end. Two games are first downloaded to completion through
 * OneKeyDownloadHelper, each ending in an installer launch. The header's download entry then opens
 * GameDownloadManagerFragment, which must list both at full progress. The test then checks three
 * things: a recycled row ignores notifications from the task it used to show, a finished row's
 * button opens its apk, and manage mode turns that button into delete. Confirming the delete
 * removes only that game's file, task and meta, and drops its row.
 */
package com.sy277

import com.sy277.AppRun.text
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.core.view.game.GameDownloadManagerFragment
import com.sy277.v24.OneKeyDownloadHelper
import com.welnora.dl.core.DlManager
import com.welnora.dl.intel.DlListener
import com.welnora.dl.model.DlConstant
import com.welnora.dl.model.DlMeta
import com.welnora.dl.model.DlTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {
    @Test
    fun headerDownloadListsTheTasksAndManageModeDeletesOne() {
        val main = AppRun.start()
        val app = AppRun.app()
        // Each finished download starts an installer activity; it is awaited and then consumed, so
        // the next game's launch is the one awaited.
        for (id in listOf(1001, 1003)) {
            OneKeyDownloadHelper.ready(Downloads.vo(id), object : DlListener(id.toLong()) {
                override fun onNotify(task: DlTask, error: String?) {}
            })
            AppRun.await { shadowOf(app).peekNextStartedActivity() != null }
            assertEquals(DlConstant.STATE_FINISH, DlManager.getTask(id.toLong())!!.state)
            shadowOf(app).nextStartedActivity
        }

        AppRun.tap(main, "下载")
        val a = AppRun.host(main)
        val screen = a.supportFragmentManager.fragments.single() as GameDownloadManagerFragment
        val size = Formatter.formatFileSize(a, 1572864)
        assertTrue(AppRun.texts(a).containsAll(listOf("我的下载", "管理", "星海征途", "疾风赛车", "100%", "$size/$size", "下载完成", "安装")))

        // A row rebound to another download is no longer refreshed by its earlier item's task.
        val paused = DlManager.getTask(1001)!!.apply { state = DlConstant.STATE_PAUSE }
        val meta = { id: Long -> { m: Any? -> (m as DlMeta).id == id } }
        // Binding the row to 1001 and then to 1003 leaves it showing 1003 while 1001's listener is
        // still registered, so the notify below checks that the old task no longer writes into it.
        val recycled = AppRun.rebind(AppRun.rebind(row(screen.rootView, "星海征途"), meta(1001)), meta(1003))
        DlManager.listenerMap[1001L]!!.onNotify(paused)
        AppRun.idle()
        assertEquals(listOf("疾风赛车", "安装"), listOf(R.id.name, R.id.tv_download).map { recycled.findViewById<TextView>(it).text.toString() })
        // Task state and row binding are both restored, so the click below meets a finished 1001
        // again.
        paused.state = DlConstant.STATE_FINISH
        AppRun.rebind(recycled, meta(1001))

        val button = row(screen.rootView, "星海征途").findViewById<TextView>(R.id.tv_download)
        button.performClick()
        AppRun.idle()
        assertEquals("content://com.sy277.apk.master.dl.provider/download/1001.apk", shadowOf(app).nextStartedActivity.dataString)

        text(screen.rootView, "管理").performClick()
        AppRun.idle()
        assertEquals("删除", button.text.toString())
        assertTrue(AppRun.texts(a).contains("取消"))
        // In manage mode the same button opens a confirmation dialog instead of installing.
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        AppRun.idle()
        assertFalse(dialog.isShowing)
        assertEquals("任务删除成功", ShadowToast.getTextOfLatestToast())
        assertFalse(Downloads.apk(1001).exists())
        assertNull(DlManager.getTask(1001))
        assertNull(DlManager.getMeta(1001))
        assertFalse(AppRun.texts(a).contains("星海征途"))
        assertTrue(AppRun.texts(a).contains("疾风赛车"))
        assertTrue(Downloads.apk(1003).exists())
    }

    private fun row(v: View, name: String): View {
        var r = text(v, name)
        // Climbs parents until the item layout; a name outside any such row ends in a failed cast
        // at the root.
        while (r.id != R.id.ll_item_download) r = r.parent as View
        return r
    }
}

/*
 * Checks two outcomes of OneKeyDownloadHelper.ready. A game that is not installed is downloaded as
 * unique WorkManager work named after its id: nine work items, five of them DlDownloadWork. The
 * work merges into one apk equal to StubServer's bytes, deletes its part files and opens the
 * package installer through a content URI. Notifications in the DOWNLOAD state must reach the
 * listener on the main looper. A game whose package is installed with a launcher activity is
 * opened instead, and no task is created.
 */
package com.sy277

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sy277.stub.StubServer
import com.sy277.v24.OneKeyDownloadHelper
import com.welnora.dl.core.DlManager
import com.welnora.dl.intel.DlListener
import com.welnora.dl.model.DlConstant
import com.welnora.dl.model.DlTask
import com.welnora.dl.work.DlDownloadWork
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @Test
    fun gameDownloadsInFivePartsMergesAndOpensTheInstaller() {
        AppRun.start()
        val app = AppRun.app()
        // Records each notified state with whether it arrived on the main thread.
        val heard = mutableListOf<Pair<Int, Boolean>>()
        OneKeyDownloadHelper.ready(Downloads.vo(1001), object : DlListener(1001) {
            override fun onNotify(task: DlTask, error: String?) {
                heard += task.state to (Looper.myLooper() == Looper.getMainLooper())
            }
        })
        AppRun.await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("开始下载 : 星海征途", ShadowToast.getTextOfLatestToast())

        val task = DlManager.getTask(1001)!!
        assertEquals(DlConstant.STATE_FINISH, task.state)
        assertEquals(DlConstant.STEP_MERGE, task.step)
        assertEquals(task.total, task.progress)
        assertArrayEquals(StubServer.apkBytes(1001), Downloads.apk(1001).readBytes())
        assertTrue(Downloads.parts(1001).none { it.exists() })
        // The last worker reports its success once it has handed on the install.
        val works = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("1001").get() }
        // Work items may still be running after the installer starts, so every one is awaited as
        // SUCCEEDED before they are counted.
        AppRun.await { works().all { it.state == WorkInfo.State.SUCCEEDED } }
        assertEquals(9, works().size)
        assertEquals(5, works().count { DlDownloadWork::class.java.name in it.tags })

        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.sy277.apk.master.dl.provider/download/1001.apk", install.data.toString())

        AppRun.await { DlConstant.STATE_FINISH in heard.map { it.first } }
        // Only notifications in the DOWNLOAD state are checked for the main looper; other states
        // may arrive on any thread.
        val fromWorkers = heard.filter { it.first == DlConstant.STATE_DOWNLOAD }
        assertFalse(fromWorkers.isEmpty())
        assertTrue(fromWorkers.all { it.second })
    }

    @Test
    fun aGameInstalledUnderItsPackageNameIsOpenedNotDownloaded() {
        AppRun.start()
        val app = AppRun.app()
        val game = ComponentName("com.example.racer", "com.example.racer.Main")
        // Robolectric's package manager gets the package, its activity and a launcher intent
        // filter, which together make the game installed and launchable.
        shadowOf(app.packageManager).run {
            installPackage(PackageInfo().apply { packageName = game.packageName; applicationInfo = ApplicationInfo().apply { packageName = game.packageName } })
            addActivityIfNotPresent(game)
            addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        OneKeyDownloadHelper.ready(Downloads.vo(1003), object : DlListener(1003) {
            override fun onNotify(task: DlTask, error: String?) {}
        })
        AppRun.await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(game, shadowOf(app).nextStartedActivity.component)
        // No task means the engine was never asked to download this game.
        assertNull(DlManager.getTask(1003))
    }
}

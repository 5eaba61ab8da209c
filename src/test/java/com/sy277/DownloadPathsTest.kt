/*
 * Covers two download paths. A URL that serves a page instead of an apk must fail with the size
 * error, leave the task in error and keep no part files. A slowed download paused mid-way must
 * stop growing and keep every part within its share of the size. Once resumed, it must finish with
 * bytes equal to StubServer's apk.
 */
package com.sy277

import com.sy277.stub.StubServer
import com.sy277.v24.OneKeyDownloadHelper
import com.welnora.dl.core.DlManager
import com.welnora.dl.intel.DlListener
import com.welnora.dl.model.DlConstant
import com.welnora.dl.model.DlTask
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadPathsTest {
    @Test
    fun pausedDownloadResumesFromItsPartsAndAPageFailsTheSizeCheck() {
        AppRun.start()
        val errors = mutableListOf<String>()
        val page = Downloads.vo(1002).apply { game_download_url = "https://app.app-vendor.example/game/1002" }
        OneKeyDownloadHelper.ready(page, object : DlListener(1002) {
            override fun onNotify(task: DlTask, error: String?) {
                if (error != null) errors += error
            }
        })
        AppRun.await { errors.isNotEmpty() }
        assertEquals("下载文件大小异常,疑似页面", errors.single())
        assertEquals(DlConstant.STATE_ERROR, DlManager.getTask(1002)!!.state)
        assertFalse(Downloads.parts(1002).any { it.exists() })

        // One 2 KiB chunk between pauses of the workers, so that a pause stops them mid-part.
        DlManager.SPEED = 1
        val total = StubServer.apkBytes(1003).size.toLong()
        OneKeyDownloadHelper.ready(Downloads.vo(1003), object : DlListener(1003) {
            override fun onNotify(task: DlTask, error: String?) {}
        })
        AppRun.await { Downloads.onDisk(1003) > 0 }
        DlManager.action(1003)
        assertEquals(DlConstant.STATE_PAUSE, DlManager.getTask(1003)!!.state)
        // Workers stop only between chunks, so the bytes on disk are polled until two reads 300 ms
        // apart agree.
        AppRun.await {
            val before = Downloads.onDisk(1003)
            Thread.sleep(300)
            before == Downloads.onDisk(1003)
        }
        val paused = Downloads.onDisk(1003)
        assertTrue(paused in 1 until total)
        // Each part may hold at most a fifth of the total plus the remainder; for 10003 bytes that
        // is 2000 + 3 = 2003.
        assertTrue(Downloads.parts(1003).all { it.length() <= total / 5 + total % 5 })

        // A second action on a paused task resumes it from the parts already on disk.
        DlManager.action(1003)
        AppRun.await { DlManager.getTask(1003)!!.state == DlConstant.STATE_FINISH }
        assertArrayEquals(StubServer.apkBytes(1003), Downloads.apk(1003).readBytes())
    }
}

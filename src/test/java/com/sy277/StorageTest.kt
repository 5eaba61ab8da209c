/*
 * Checks what survives a restart. A cloud-game history row put through DBUtils reads back equal. A
 * download saved mid-download, with a 1234-byte part file, comes back paused with that progress
 * after the download store is closed, DlManager's task map is cleared and DlManager.init runs
 * again. DlService is bound by hand through Robolectric, so DlManager's binder ends up holding
 * that same service.
 */
package com.sy277

import android.content.ComponentName
import com.sy277.app.db.DBUtils
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo
import com.welnora.dl.core.DlManager
import com.welnora.dl.db.DlDB
import com.welnora.dl.model.DlConstant
import com.welnora.dl.model.DlMeta
import com.welnora.dl.model.DlTask
import com.welnora.dl.services.DlService
import com.welnora.dl.utils.DlFolderUtils
import io.objectbox.BoxStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    @Test
    fun unfinishedDownloadIsBackPausedAfterRestart() {
        val app = AppRun.app()
        val played = HistoryCloudGameVo("星海", "角色", "https://img.example/9.png", false, 7, 1000L, "cg9", 9, 2)
        DBUtils.getCloudHistoryBox().put(played)
        assertEquals(played, DBUtils.getCloudHistoryBox().get(played.id))

        val meta = DlMeta.create(77, "https://dl.example/77.apk", "星海", "国际版", "https://img.example/77.png", "角色", 1, "com.example.g77")
        meta.save2db()
        DlTask(id = 77, url = meta.url, name = "77.apk").apply {
            state = DlConstant.STATE_DOWNLOAD
            step = DlConstant.STEP_BLOCK
            total = 5_000_000
        }.save2db()
        // The part file name pairs task id 77 with 0; its 1234 bytes are the progress the task
        // must report after the restart.
        File(DlFolderUtils.downloadFolder, "77-0.part").writeBytes(ByteArray(1234))

        // The process ends: its store closes and the engine forgets its tasks.
        (DlDB::class.java.getDeclaredField("box").apply { isAccessible = true }.get(null) as BoxStore).close()
        DlManager.taskMap.clear()

        val service = Robolectric.setupService(DlService::class.java)
        // Robolectric runs no real bind, so the service built here is registered as the binder
        // that binding to DlService returns.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DlService::class.java), service.onBind(null))
        DlManager.init(app, false, "277游戏")
        val task = DlManager.getTask(77)!!
        assertEquals(DlConstant.STATE_PAUSE, task.state)
        assertEquals(1234L, task.progress)
        assertEquals(meta, DlManager.getMeta(77))
        ShadowLooper.idleMainLooper()
        assertSame(service, DlManager.binder?.service)
    }
}

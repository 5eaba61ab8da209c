/*
 * Final worker step that joins a task's part files into one file named after the task in the
 * download folder, unless checkFullApk returns true. After a merge it marks the task finished at
 * the merge step and saves it. In both cases it deletes the part files, reports the finish,
 * notifies any listener, and calls DlManager.doNext().
 */
package com.welnora.dl.work

import android.content.Context
import androidx.work.WorkerParameters
import com.welnora.dl.core.DlManager
import com.welnora.dl.db.DlDB
import com.welnora.dl.model.DlState
import com.welnora.dl.model.DlStep
import com.welnora.dl.model.DlTask
import com.welnora.dl.utils.DlFolderUtils
import java.io.File
import okio.BufferedSink
import okio.BufferedSource
import okio.appendingSink
import okio.buffer
import okio.source

class DlStep4Work(context: Context, p: WorkerParameters) : BaseWork(context, p) {
    override suspend fun work(): Result {
        val taskId = ps.inputData.getLong("id", 0)
        val task: DlTask? = DlDB.queryTask(taskId)
        if (task == null) {
            return Result.failure()
        }

        var checkFullApk = checkFullApk(taskId)
        if (!checkFullApk) {
            DlManager.removeApk(taskId)

            // Deleted and recreated empty because the sink appends, so old bytes would otherwise
            // come before part 0.
            val target = File(DlFolderUtils.downloadFolder, task.name)
            if (target.exists()) {
                target.delete()
            }
            target.createNewFile()

            val bufferTarget: BufferedSink = target.appendingSink().buffer()
            // Parts are appended in index order 0 to 4; a missing part is skipped, not treated as
            // an error. Each part and the target are closed even when a read or write fails.
            bufferTarget.use {
                for (i in 0 until DlTask.BLOCK_COUNT) {
                    val partFile: File = File(DlFolderUtils.downloadFolder, "${task.id}-$i.part")
                    if (partFile.exists()) {
                        val bufferSource: BufferedSource = partFile.source().buffer()
                        bufferSource.use {
                            bufferSource.readAll(bufferTarget)
                            bufferTarget.flush()
                            bufferSource.close()
                        }
                    }
                }
                bufferTarget.close()
            }

            task.updateState(DlState.FINISH)
            task.updateStep(DlStep.MERGE_BLOCKS)
            // Progress is set to the full total so the finished task reads as complete.
            task.progress = task.total
            task.save2db()
            DlManager.updateTime(taskId, true)
        }

        //需要将part文件删除掉了
        for (i in 0 until DlTask.BLOCK_COUNT) {
            // Part files named "<id>-<index>.part" are removed even when no merge ran.
            val partFile: File = File(DlFolderUtils.downloadFolder, "$taskId-$i.part")
            if (partFile.exists()) {
                partFile.delete()
            }
        }
        DlManager.onFinish(taskId)
        // The listener receives the task object read at the start, which carries the updates above
        // when a merge ran.
        DlManager.listenerMap[taskId]?.onNotify(task)
        DlManager.doNext()
        if (DlManager.isDebug) println("task finish")
        return Result.success()
    }
}

/*
 * Worker step that splits a task into blocks, only while the task is still at the size step, and
 * then zeroes the shared progress counters on DlDownloadWork.
 */
package com.welnora.dl.work

import android.content.Context
import androidx.work.WorkerParameters
import com.welnora.dl.core.DlManager
import com.welnora.dl.model.DlConstant
import com.welnora.dl.model.DlTask

class DlStep3Work(context: Context, p: WorkerParameters) : BaseWork(context, p) {
    override suspend fun work(): Result {
        val taskId = ps.inputData.getLong("id", 0)
        val task: DlTask = DlManager.getTask(taskId) ?: return Result.failure()

        if (task.step == DlConstant.STEP_SIZE) {
            task.createBlocks()
        }

        DlDownloadWork.progress = 0
        DlDownloadWork.p1 = 0
        DlDownloadWork.p2 = 0
        DlDownloadWork.p3 = 0
        DlDownloadWork.p4 = 0
        DlDownloadWork.p5 = 0
        return Result.success()
    }
}

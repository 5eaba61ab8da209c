/*
 * Starts a task's download phase: it looks up the task for the input id and fails if there is
 * none, marks the task DOWNLOADING, and moves a task still at STEP_NONE to the SAVE2DB step,
 * leaving any later step unchanged.
 */
package com.welnora.dl.work

import android.content.Context

import androidx.work.WorkerParameters

import com.welnora.dl.core.DlManager
import com.welnora.dl.model.DlConstant
import com.welnora.dl.model.DlState
import com.welnora.dl.model.DlStep

class DlStep1Work(c: Context, p: WorkerParameters) : BaseWork(c, p) {

    override suspend fun work(): Result {
        val id = ps.inputData.getLong("id", 0)
        val task = DlManager.getTask(id) ?: return Result.failure()
        task.updateState(DlState.DOWNLOADING)
        if (task.step == DlConstant.STEP_NONE) task.updateStep(DlStep.SAVE2DB)
        return Result.success()
    }

}

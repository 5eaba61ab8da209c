package com.welnora.dl.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.welnora.dl.core.DlManager

/**
 * A step of a download: doWork runs the step's work.
 */
abstract class BaseWork(c: Context, val ps: WorkerParameters) : CoroutineWorker(c, ps) {

    abstract suspend fun work(): Result

    /**
     * Subclasses put their step in work; doWork adds nothing around it.
     */
    override suspend fun doWork(): Result = work()

    /** True when the task's APK is already whole on disk (sign folder first, then downloads). */
    fun checkFullApk(id: Long): Boolean {
        val task = DlManager.getTask(id) ?: return false
        val file = task.file ?: return false
        // A total of 0 or 1 never counts as whole. A missing file has length 0, so it is false as
        // well.
        return task.total > 1 && file.length() == task.total
    }
}

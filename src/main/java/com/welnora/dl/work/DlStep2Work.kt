/*
 * Worker step that ensures a download task has a known size: when needed it sends a HEAD request,
 * saves any redirect target, and fails the task if the reported length is at most 1 MiB. It then
 * seeds the shared DlDownloadWork counters from the task's part sizes and the current time.
 */
package com.welnora.dl.work

import android.content.Context
import androidx.work.WorkerParameters
import com.welnora.dl.core.DlManager
import com.welnora.dl.model.DlTask
import com.welnora.dl.net.DlHttpHelper

class DlStep2Work(context: Context, p: WorkerParameters) : BaseWork(context, p) {
    override suspend fun work(): Result {
        val taskId = ps.inputData.getLong("id", 0)
        var task = DlManager.getTask(taskId)
        if (task == null) return Result.failure()

        // Skipped once a size is stored and the step is past 1, so a resumed task makes no second
        // HEAD request.
        if (task.total == 0L || task.step <= 1) {
            val pair = getContentLength(task)
            task = pair.first
            val contentLength = pair.second
            // 如果当前的文件长度小于等于1M,大概率不是个apk
            if (contentLength <= 1024 * 1024) {
                DlManager.onError(task.id, "下载文件大小异常,疑似页面")
                return Result.failure()
            }
            task.updateSize(contentLength)
        }

        val parts = task.parts
        val part = parts.first
        val partRemain = parts.second
        DlDownloadWork.total1 = part
        DlDownloadWork.total5 = part + partRemain
        DlDownloadWork.start = System.currentTimeMillis()
        return Result.success()
    }

    /**
     * desc 得到当前这个task对应的网页的总大小
     */
    private fun getContentLength(task: DlTask): Pair<DlTask, Long> {
        val request = okhttp3.Request.Builder().url(task.url).head().build()
        val execute = DlHttpHelper().okHttpClient.newCall(request).execute()
        if (!execute.isSuccessful) {
            execute.close()
            return task to 0L
        }
        val requestURL = execute.request.url.toString()
        // A final request URL that differs from task.url means the call was redirected; the task
        // is flagged and saved to the database.
        if (task.url != requestURL) {
            task.reDirect = true
            task.reDirectUrl = requestURL
            task.save2db()
        }
        val contentLength = execute.headers["Content-Length"] ?: "0"
        val length = (contentLength.toLongOrNull() ?: 0L)
        execute.close()
        return task to length
    }
}

/*
 * Runs the download engine as a foreground service. Callers reach it through the DlBinder that
 * onBind returns. doTask queues a named WorkManager chain per task: three steps in order, then one
 * download worker per block running side by side, then a final step that waits for all of them.
 * Alongside the chain, tick polls DlManager for the task once a second. pause cancels the chain by
 * the same name and stores PAUSE, and retry simply queues the chain again.
 */
package com.welnora.dl.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.welnora.R
import com.welnora.dl.core.DlManager
import com.welnora.dl.db.DlDB
import com.welnora.dl.model.DlConstant
import com.welnora.dl.model.DlState
import com.welnora.dl.model.DlTask
import com.welnora.dl.utils.DlApkUtils
import com.welnora.dl.work.DlDownloadWork
import com.welnora.dl.work.DlStep1Work
import com.welnora.dl.work.DlStep2Work
import com.welnora.dl.work.DlStep3Work
import com.welnora.dl.work.DlStep4Work
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The download service: runs in the foreground and works the tasks through WorkManager, each as
 * one chain of its steps; while a task runs, its listener hears of its progress every second.
 */
class DlService : Service() {

    companion object {
        /**
         * The notification channel id, created on API 26 and later, where a channel is required
         * before posting.
         */
        private const val CHANNEL = "dl"
        /**
         * One fixed notification id, so each start replaces the same foreground notification.
         */
        private const val NOTIFY_ID = 277
    }

    override fun onBind(intent: Intent?): IBinder = DlBinder(this)

    /**
     * Each start command promotes the service to the foreground with a low-importance notification
     * titled with the app's name.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= 26) {
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(
                NotificationChannel(CHANNEL, DlManager.appName, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(DlManager.appName)
            .build()
        startForeground(NOTIFY_ID, notification)
        // START_NOT_STICKY: if the system kills the service, it is not recreated by itself.
        return START_NOT_STICKY
    }

    fun nextTask() {
        // Starts the next task DlDB hands out; when there is none, it does nothing.
        DlDB.nextTask()?.let { doTask(it) }
    }

    /** Queues the task's chain: state, size, blocks, the five parts, then the merge. */
    fun doTask(task: DlTask) {
        val data = workDataOf("id" to task.id)
        // One download worker per block index, 0 to BLOCK_COUNT − 1. Each gets the task id and its
        // index, and passed as a list to then() they run in parallel.
        val parts = (0 until DlTask.BLOCK_COUNT).map {
            OneTimeWorkRequestBuilder<DlDownloadWork>()
                .setInputData(workDataOf("id" to task.id, "index" to it))
                .build()
        }
        // The work is named by the task id with KEEP. While that chain is still unfinished, a
        // further doTask leaves it in place and enqueues nothing. After pause cancels it, a fresh
        // chain can be queued.
        WorkManager.getInstance(this)
            .beginUniqueWork(
                "${task.id}", ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<DlStep1Work>().setInputData(data).build()
            )
            .then(OneTimeWorkRequestBuilder<DlStep2Work>().setInputData(data).build())
            .then(OneTimeWorkRequestBuilder<DlStep3Work>().setInputData(data).build())
            .then(parts)
            .then(OneTimeWorkRequestBuilder<DlStep4Work>().setInputData(data).build())
            .enqueue()
        // Each doTask call starts its own polling loop.
        tick(task.id)
    }

    /**
     * Runs on DlManager's main scope. The loop ends once the task is no longer known or its state
     * is past STATE_DOWNLOAD. Before that, the task's listener, if any, is told each second.
     */
    private fun tick(id: Long) = DlManager.mainScope.launch {
        while (true) {
            delay(1000L)
            val task = DlManager.getTask(id) ?: break
            if (task.state > DlConstant.STATE_DOWNLOAD) break
            DlManager.listenerMap[id]?.onNotify(task)
        }
    }

    fun pause(task: DlTask) {
        // Cancels the whole chain by its unique name; the state is then stored as PAUSE.
        WorkManager.getInstance(this).cancelUniqueWork("${task.id}")
        task.updateState(DlState.PAUSE)
        task.save2db()
    }

    fun retry(task: DlTask) {
        doTask(task)
    }

    fun install(task: DlTask) {
        // The APK is looked up by the task's name.
        DlApkUtils().install(this, task.name)
    }
}

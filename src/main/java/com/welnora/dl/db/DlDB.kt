/*
 * Keeps download tasks and their metadata in one ObjectBox store and mirrors saved tasks into
 * DlManager.taskMap. init must run first, because every other method reads the lateinit boxes and
 * would throw before it. A task and its metadata are linked by sharing the same id, so lookups and
 * deletes go through that id.
 */
package com.welnora.dl.db

import android.app.Application
import com.welnora.dl.MyObjectBox
import com.welnora.dl.core.DlManager
import com.welnora.dl.model.DlConstant
import com.welnora.dl.model.DlMeta
import com.welnora.dl.model.DlState
import com.welnora.dl.model.DlTask
import com.welnora.dl.model.DlTask_
import com.welnora.dl.utils.DlFolderUtils
import io.objectbox.Box
import io.objectbox.BoxStore
import java.io.File

object DlDB {

    private lateinit var box: BoxStore
    private lateinit var metaBox: Box<DlMeta>
    private lateinit var taskBox: Box<DlTask>


    /**
     * Uses the folder from DlFolderUtils when it exists, otherwise falls back to a "dldb/" folder
     * under the app's external cache directory.
     */
    fun init(app: Application) {
        val dbFolder = DlFolderUtils.getDbFolder()
        val builder = MyObjectBox.builder()
            .androidContext(app)
            .baseDirectory(
                if (dbFolder == null || !dbFolder.exists())
                    File(app.externalCacheDir, "dldb/")
                else dbFolder
            )
        this.box = builder.build()
        this.metaBox = box.boxFor(DlMeta::class.java)
        this.taskBox = box.boxFor(DlTask::class.java)
        // In debug mode, prints every stored metadata row and task row once the store is open.
        if (DlManager.isDebug) {
            println(metaBox.all)
            println(taskBox.all)
        }
    }

    //meta
    fun insertMeta(meta: DlMeta): Long {
        return metaBox.put(meta)
    }

    fun queryMeta(id: Long): DlMeta? {
        return metaBox.get(id)
    }

    //task
    // Latest task (by `last`, descending) whose state is none, waiting or error
    fun nextTask(): DlTask? {
        return taskBox.query(
            DlTask_.state.equal(DlConstant.STATE_NONE)
                .or(
                    DlTask_.state.equal(
                        DlConstant.STATE_WAITING
                    ).or(
                        DlTask_.state.equal(DlConstant.STATE_NONE)
                            .or(DlTask_.state.equal(DlConstant.STATE_ERROR))
                    )
                )
        ).orderDesc(DlTask_.last)
            .build().findFirst()
    }

    fun resumeTasks() {
        // Takes every task not in STATE_FINISH, marks it paused, refreshes its progress, saves it
        // and registers it in the in-memory map.
        val tasks = taskBox.query(DlTask_.state.notEqual(DlConstant.STATE_FINISH))
            .build()
            .find()

        tasks.forEach { task ->
            if (task != null) {
                task.updateState(DlState.PAUSE)
                task.updateProgress()

                taskBox.put(task)

                // The map then holds the same objects that were saved, keyed by task id.
                DlManager.taskMap[task.id] = task
            }
        }
    }

    /**
     * Same as resumeTasks but without updateProgress, so stored progress is left as it was.
     */
    fun pauseTasks() {
        val tasks = taskBox.query(DlTask_.state.notEqual(DlConstant.STATE_FINISH))
            .build()
            .find()

        tasks.forEach { task ->
            task.updateState(DlState.PAUSE)

            taskBox.put(task)

            DlManager.taskMap[task.id] = task
        }
    }

    fun insertTask(task: DlTask) {
        // A positive DlManager.lastState replaces the task's own state before saving; zero or
        // below keeps it.
        if (DlManager.lastState > 0) {
            task.state = DlManager.lastState
        }

        taskBox.put(task)

        DlManager.taskMap[task.id] = task
    }

    fun queryTask(id: Long): DlTask? {
        return taskBox.get(id)
    }

    fun removeTask(t: DlTask) {
        taskBox.remove(t.id)
        // Removes the metadata stored under the task's id, since the two share ids.
        metaBox.remove(t.id)
    }

    fun queryAllTask(): MutableList<DlTask> {
        return taskBox.all ?: mutableListOf()
    }

    fun queryAllTaskByState(): MutableList<DlTask> {
        // Sorts by ascending state code, so with DlConstant values unstarted tasks (0) come first
        // and finished ones (5) last.
        return taskBox.all.sortedBy { o -> o.state }.toMutableList()
    }

    fun queryAllMetaByState(): MutableList<DlMeta> {
        val result = mutableListOf<DlMeta>()
        // Walks tasks in the same state order and collects the metadata under each task's id;
        // tasks with no metadata are skipped.
        taskBox.all.sortedBy { o -> o.state }.toMutableList().forEach { task ->
            if (task != null) {
                val meta = queryMeta(task.id)
                if (meta != null) {
                    result.add(meta)
                }
            }
        }
        return result
    }


}

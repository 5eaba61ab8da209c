/*
 * Coordinates app downloads as a singleton: it keeps in-memory caches of DlTask objects and
 * listeners backed by DlDB, starts and binds DlService, and routes a user tap to waiting, pause,
 * install or retry depending on the task's state. init must run first, because mApp is lateinit
 * and most methods use it. Typical flow: newTask or newOrGoOnTask saves a DlMeta and a DlTask,
 * registers the listener and calls action. The service then reports back through updateProgress,
 * onError, onFinish and doNext. Elapsed download time is tracked through timeId together with the
 * shared DlDownloadWork.start timestamp.
 */
package com.welnora.dl.core

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import androidx.work.WorkManager
import com.welnora.dl.db.DlDB
import com.welnora.dl.intel.DlListener
import com.welnora.dl.model.DlConstant
import com.welnora.dl.model.DlMeta
import com.welnora.dl.model.DlState
import com.welnora.dl.model.DlTask
import com.welnora.dl.services.DlBinder
import com.welnora.dl.services.DlService
import com.welnora.dl.utils.DlApkUtils
import com.welnora.dl.utils.DlFolderUtils
import com.welnora.dl.work.DlDownloadWork
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DlManager {

    /**
     * Assigned only in init; any call that reads it before init throws, except the channel json
     * methods, which check isInitialized.
     */
    private lateinit var mApp: Application

    val mainScope = CoroutineScope(Dispatchers.Main)
    val ioScope = CoroutineScope(Dispatchers.IO)

    //应用名称
    var appName = ""

    var lastState = -1

    //当前计时的任务ID
    private var timeId = 0L

    var SPEED = 888

    /**
     * Cache of package names from DlMeta by task id, filled by getPackageName.
     */
    private val pnMap = HashMap<Long, String>()

    //task 的map集合
    val taskMap: HashMap<Long, DlTask> = HashMap()

    //监听器的map集合
    val listenerMap: HashMap<Long, DlListener> = HashMap()

    /**
     * In-memory copy of channel.json in the external cache dir; getChannelJson treats an empty
     * value as not loaded yet.
     */
    private var channelJson = ""

    var isDebug = false

    var binder: DlBinder? = null
    var intent: Intent? = null

    /**
     * Before init this does nothing at all, so the value is neither written nor cached; file write
     * errors propagate to the caller.
     */
    fun setChannelJson(value: String) {
        if (::mApp.isInitialized) {
            val file = File(mApp.externalCacheDir, "channel.json")
            file.writeText(value)
            channelJson = value
            println("set ok")
        }
    }

    /**
     * Returns the cached value if present, otherwise reads the file once and caches it; if neither
     * exists the result stays empty.
     */
    fun getChannelJson(): String {
        if (channelJson.isNotEmpty()) {
            return channelJson
        }
        if (::mApp.isInitialized) {
            val file = File(mApp.externalCacheDir, "channel.json")
            if (file.exists()) {
                channelJson = file.readText()
                return channelJson
            }
        }
        return channelJson
    }

    //初始化
    fun init(
        app: Application,
        debug: Boolean,
        name: String
    ) {
        this.isDebug = debug
        this.appName = name
        mApp = app
        DlFolderUtils.init(app)
        DlDB.init(app)
        // All WorkManager work is cancelled before the DB task states are reconciled by the two
        // calls below.
        WorkManager.getInstance(app).cancelAllWork()
        DlDB.resumeTasks()
        DlDB.pauseTasks()
        // The service is started and bound only if taskMap holds a task after those DB calls, so
        // an app with no tasks does not start it here.
        if (taskMap.values.isNotEmpty()) {
            bindService()
        }
    }

    //开始下载
    fun action(id: Long) {
        // An unknown id returns without any effect.
        val pb = getTask(id) ?: return
        //检查安装
        val pn = getPackageName(id)
        // If the package is installed, the app is opened and the task state is left untouched,
        // whatever that state is; names without a dot skip the check.
        if (pn != null) {
            if (pn.contains(".")) {
                if (DlApkUtils.isInstalled(mApp, pn)) {
                    DlApkUtils.open(mApp, pn)
                    return
                }
            }
        }

        // Binding is asynchronous, so binder is still null below; waiting then only saves the
        // WAITING state, and onServiceConnected's nextTask call can pick the task up later.
        if (binder == null) {
            bindService()
        }

        // The same call toggles the task: a paused task goes to waiting, and tapping again while
        // WAITING or DOWNLOAD pauses it. States not listed do nothing.
        when (pb.state) {
            DlConstant.STATE_NONE,
            DlConstant.STATE_PAUSE -> waiting(pb)

            DlConstant.STATE_WAITING,
            DlConstant.STATE_DOWNLOAD -> pause(pb)
            DlConstant.STATE_FINISH -> install(pb)
            DlConstant.STATE_ERROR -> retry(pb)
        }
    }


    //初始化下载服务
    private fun bindService() {
        val intent = Intent(mApp, DlService::class.java)
        //判断版本，启动前台服务
        if (Build.VERSION.SDK_INT >= 26) {
            println(mApp.startForegroundService(intent))
        }
        //绑定服务
        val isConnect =
            mApp.bindService(intent, object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    // Assumes the service returns a DlBinder; nextTask then runs tasks that were
                    // queued while no binder existed.
                    binder = service as DlBinder
                    binder?.service?.nextTask()
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    binder = null
                }
            }, Context.BIND_AUTO_CREATE)
        // True only means the bind request was accepted, not that onServiceConnected has run.
        println(isConnect)
    }

    //绑定监听器
    fun bindListener(id: Long, listener: DlListener) {
        val task = getTask(id)
        // Finished tasks get no listener. An unknown id still registers one, and any earlier
        // listener for the id is replaced.
        if (task == null || task.state != DlConstant.STATE_FINISH) {
            listenerMap[id] = listener
        }
    }

    //检查task是否存在
    fun isAddTask(gameID: Long): Boolean {
        return getTask(gameID) != null
    }


    //添加一个task
    fun newTask(
        dl: DlListener,
        gameID: Long,
        url: String,
        gameType: Int,
        name1: String,
        name2: String,
        genre: String,
        packageName: String,
        icon: String
    ) {
        val meta = DlMeta.create(
            gameId = gameID,
            url = url,
            name1 = name1,
            name2 = name2,
            icon = icon,
            genre = genre,
            type = gameType,
            packageName = packageName
        )
        meta.save2db()
        // The file name is "<id>.apk", for example 42.apk; removeTask, apkExist and apkSize locate
        // files by this name.
        val task = DlTask(id = gameID, url = url, name = "${gameID}.apk")
        task.save2db()
        bindListener(gameID, dl)
        action(gameID)
    }

    //恢复task
    fun goOnTask(dl: DlListener, id: Long) {
        val task = getTask(id)
        // When no task exists, nothing happens and the listener is not registered.
        if (task != null) {
            bindListener(id, dl)
            action(id)
        }
    }

    //添加或恢复task
    fun newOrGoOnTask(
        dl: DlListener,
        gameID: Long,
        url: String,
        gameType: Int,
        name1: String,
        name2: String,
        genre: String,
        packageName: String,
        icon: String
    ) {
        val task = getTask(gameID)
        // An existing task keeps its stored url and meta, and the new arguments are ignored.
        if (task != null) {
            bindListener(gameID, dl)
            action(gameID)
        } else {
            val meta = DlMeta.create(
                gameId = gameID,
                url = url,
                name1 = name1,
                name2 = name2,
                icon = icon,
                genre = genre,
                type = gameType,
                packageName = packageName
            )
            meta.save2db()
            val t = DlTask(id = gameID, url = url, name = "${gameID}.apk")
            t.save2db()
            bindListener(gameID, dl)
            action(gameID)
        }
    }

    //等待
    private fun waiting(pb: DlTask) {
        pb.updateState(DlState.WAITING)
        // The last timestamp is set just before saving; if no binder exists yet, the task stays
        // WAITING in the DB.
        pb.last = System.currentTimeMillis()
        pb.save2db()
        binder?.service?.doTask(pb)
    }

    //停止
    private fun pause(pb: DlTask) {
        // Only the task being timed gets a forced time flush and a listener notification before it
        // is paused.
        if (timeId == pb.id) {
            updateTime(pb.id, true)
        }
        binder?.service?.pause(pb)
    }


    //重试
    private fun retry(pb: DlTask) {
        binder?.service?.retry(pb)
    }

    //安装
    private fun install(pb: DlTask) {
        val service = binder?.service
        // When the service is unbound, the app installs the file itself by name.
        if (service != null) {
            service.install(pb)
        } else {
            DlApkUtils().install(mApp, pb.name)
        }
    }

    //更新进度
    suspend fun updateProgress(id: Long) {
        // Passing false credits elapsed time at most once per second.
        updateTime(id, false)
        val task = taskMap[id]
        if (task != null) {
            // Progress is copied from the shared DlDownloadWork.progress, so it belongs to
            // whatever the worker is currently downloading.
            task.progress = DlDownloadWork.progress
            taskMap[id] = task
        }
    }

    //执行下一个
    fun doNext() {
        //延迟定时
        ioScope.launch {
            // Waits 1.5 s before asking the service for the next task; if binder is null at that
            // moment, nothing runs.
            delay(1500L)
            binder?.service?.nextTask()
        }
    }

    //任务出错
    fun onError(id: Long, msg: String?) {
        if (timeId == id) {
            updateTime(id, true)
        }
        val task = taskMap[id]
        // Only a cached task is marked ERROR and reported; an id missing from taskMap is ignored.
        if (task != null) {
            task.updateState(DlState.ERROR)
            task.save2db()
            val listener = listenerMap[id]
            listener?.onNotify(task, msg)
        }
    }

    //获取任务对应元数据
    fun getMeta(gameID: Long): DlMeta? {
        return DlDB.queryMeta(gameID)
    }

    //解除绑定
    fun unBind(gameID: Long) {
        if (listenerMap.containsKey(gameID)) {
            listenerMap.remove(gameID)
        }
    }

    //获取最新的大小
    fun getSize(id: Long): Long {
        val task = getTask(id)
        task?.resumeSize()
        // Returns 0 for an unknown id; otherwise the progress after resumeSize.
        return task?.progress ?: 0L
    }

    //获取MetaList
    fun getAllGameMeta(): List<DlMeta> {
        return DlDB.queryAllMetaByState()
    }

    //获取TaskList
    fun getAllGameTask(): List<DlTask> {
        return DlDB.queryAllTaskByState()
    }

    fun removeTask(id: Long) {
        val t = getTask(id)
        if (t != null) {
            removeTask(t)
        }
    }

    //移除Task，停止->删除文件->删除数据库
    private fun removeTask(t: DlTask) {
        //停止下载
        pause(t)
        //清除监听
        unBind(t.id)
        //清除所有文件
        for (i in 0 until DlTask.BLOCK_COUNT) {
            val file = File(DlFolderUtils.downloadFolder, "${t.id}-${i}.part")
            if (file.exists()) {
                file.delete()
            }
        }
        val file = File(DlFolderUtils.downloadFolder, t.name)
        if (file.exists()) {
            file.delete()
        }
        // The copy with the same name in signFolder is removed as well.
        val table = File(DlFolderUtils.signFolder, t.name)
        if (table.exists()) {
            table.delete()
        }
        DlDB.removeTask(t)
        taskMap.remove(t.id)
        listenerMap.remove(t.id)
    }

    //解除全部绑定
    fun unBindAll() {
        listenerMap.clear()
    }

    //获取Task
    fun getTask(gameID: Long): DlTask? {
        val t = taskMap[gameID]
        // A DB hit is cached, but a miss is not, so an unknown id queries DB on every call.
        if (t != null) {
            return t
        }
        val t1 = DlDB.queryTask(gameID)
        if (t1 != null) {
            taskMap[gameID] = t1
        }
        return t1
    }

    //下载完成
    fun onFinish(id: Long) {
        val task = getTask(id) ?: return
        install(task)
    }

    //计算计时器
    fun updateTime(id: Long, isForce: Boolean) {
        val time = System.currentTimeMillis()
        // The first call for a new id only switches timeId and adds no time.
        if (timeId != id) {
            timeId = id
        } else {
            val off = time - DlDownloadWork.start
            // Example: start at 10000 and now at 11500 gives off 1500, which is added and start
            // becomes 11500; at 11800 off is 300, so nothing is added unless forced.
            if (isForce || off > 1000) {
                DlDownloadWork.start = time
                // For an uncached task, start has already been reset, so that interval is lost.
                val pb = taskMap[id] ?: return
                pb.time += off
                taskMap[id] = pb
                if (isForce) {
                    // Only forced updates notify the listener.
                    val listener = listenerMap[id]
                    listener?.onNotify(pb)
                }
            }
        }
    }

    //获取状态名
    fun getStateStr(task: DlTask?): String {
        // A null task gets the default label.
        return task?.stateStr() ?: "未开始"
    }

    //获取步骤名
    fun getStepStr(task: DlTask?): String {
        return task?.stepStr() ?: "未开始"
    }

    //获取动作名
    fun getActionStr(task: DlTask?): String {
        return task?.actionStr() ?: "下载"
    }

    /**
     * 获取包名
     */
    fun getPackageName(id: Long): String? {
        var pn: String? = null
        // A cached name with a dot is returned directly; any other cached value is dropped and
        // re-queried from DB. A null from DB is not cached.
        if (pnMap.containsKey(id)) {
            pn = pnMap[id]
            if (pn != null && pn.contains(".")) {
                return pn
            }
            pnMap.remove(id)
        }
        val meta = DlDB.queryMeta(id)
        pn = meta?.packageName
        if (pn != null) {
            pnMap[id] = pn
        }
        return pn
    }

    /**
     * apk是否存在
     */
    fun apkExist(id: Long): Boolean {
        // Checks downloadFolder first, then signFolder, under the same task name.
        val task = getTask(id) ?: return false
        val apk = File(DlFolderUtils.downloadFolder, task.name)
        if (apk.exists()) {
            return true
        }
        val sis = File(DlFolderUtils.signFolder, task.name)
        return sis.exists()
    }

    /**
     * apk大小
     */
    fun apkSize(id: Long): Long {
        val task = getTask(id) ?: return 0L
        // The downloadFolder copy takes precedence; 0 means neither copy exists or the task is
        // unknown.
        val apk = File(DlFolderUtils.downloadFolder, task.name)
        if (apk.exists()) {
            return apk.length()
        }
        val sis = File(DlFolderUtils.signFolder, task.name)
        if (sis.exists()) {
            return sis.length()
        }
        return 0L
    }

    /**
     * 清除apk
     */
    fun removeApk(id: Long) {
        val task = getTask(id) ?: return
        // Deletes both apk copies but keeps the task row, the meta and any part files.
        val apk = File(DlFolderUtils.downloadFolder, task.name)
        if (apk.exists()) {
            apk.delete()
        }
        val sis = File(DlFolderUtils.signFolder, task.name)
        if (sis.exists()) {
            sis.delete()
        }
    }
}

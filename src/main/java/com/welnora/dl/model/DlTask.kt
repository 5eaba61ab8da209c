/*
 * Keeps one download job: its URL, name, size, progress, step and state. The job is split into
 * BLOCK_COUNT byte ranges, and each range is held in a "<id>-<index>.part" file in the download
 * folder. Progress is rebuilt by adding up those files' lengths. save2db writes the task to DlDB
 * and to DlManager.taskMap. updateStep and updateState tell the task's listener on
 * DlManager.mainScope. The calls must come in order: updateSize sets total before createBlocks,
 * which needs a real size, and updateProgress does nothing until the block step is reached.
 */
package com.welnora.dl.model

import com.welnora.dl.core.DlManager
import com.welnora.dl.db.DlDB
import com.welnora.dl.utils.DlFolderUtils
import java.io.File
import java.security.InvalidParameterException
import kotlinx.coroutines.launch

data class DlTask(
    var id: Long = 0L,
    var url: String = "",
    var name: String = "",
    var progress: Long = 0L,
    var total: Long = 1L,
    //当前阶段
    var step: Int = 0,
    //下载状态
    var state: Int = 0,
    var time: Long = 0,
    var last: Long = 0L,
    //是否重定向
    var reDirect: Boolean = false,

    var reDirectUrl: String = "",
) {
    companion object {
        /**
         * Number of byte ranges and part files; parts, getRange, createBlocks and every progress
         * sum use it.
         */
        const val BLOCK_COUNT = 5
    }


    /**
     * Looks in the sign folder first, then the download folder, and gives null when neither has a
     * file with this name.
     */
    val file: File?
        get() {
            val signFile = File(DlFolderUtils.getSignFolder(), name)
            if (signFile.exists()) {
                return signFile
            }
            val file = File(DlFolderUtils.getDownloadFolder(), name)
            if (file.exists()) {
                return file
            }
            return null
        }


    val percent: String
        get() {
            // total starts at 1, so a value of 1 or less means the size is still unknown; this
            // also avoids dividing by zero.
            if (total <= 1L) {
                return "0.00"
            }
            if (state == DlConstant.STATE_FINISH) {
                return "100"
            }
            // Example: progress 512 and total 2048 give 25.00.
            val per = progress.toDouble() * 100 / total
            return "%.2f".format(per)
        }

    val percentFloat: Float
        get() {
            if (total <= 1L) {
                return 0f
            }
            if (state == DlConstant.STATE_FINISH) {
                return 100f
            }
            return progress.toFloat() * 100 / total
        }

    val parts: Pair<Long, Long>
        get() {
            // Example: total 1003 gives the pair (200, 3), where 3 is the bytes left over after
            // even division.
            val part = total / BLOCK_COUNT
            val partRemain = total % BLOCK_COUNT
            return Pair(part, partRemain)
        }

    val speed: String
        get() {
            if (time > 0) {
                // time is taken as milliseconds. Example: progress 2097152 and time 1000 give
                // 2097152 B/s, which is above 1048576 and shows "2.00MB/s". Exactly 1024 matches
                // the first range, so it shows in B/s.
                val speed = progress.toDouble() * 1000 / time
                return when (speed) {
                    in 0.0..1024.0 -> "%.2fB/s".format(speed)
                    in 1024.0..1024 * 1024.0 -> "%.2fKB/s".format(speed / 1024)
                    else -> "%.2fMB/s".format(speed / 1024 / 1024)
                }
            }
            return "0.00MB/s"
        }


    /**
     * Example: total 1003 and part 200 give index 0 the range 0..199 and index 3 the range
     * 600..799. The last index gets 800..1003, so it takes the remainder and ends at total itself.
     */
    fun getRange(index: Int): LongRange {
        val part = total / DlTask.BLOCK_COUNT
        return if (index != DlTask.BLOCK_COUNT - 1) LongRange(
            index * part,
            (index + 1) * part - 1
        ) else LongRange(index * part, total)
    }

    /**
     * 创建5个block文件并保存到数据库
     */
    fun createBlocks() {
        // Throws for totals up to 102400 bytes, so updateSize must already have stored the real
        // size.
        if (total <= 100 * 1024) {
            throw InvalidParameterException("parameter range error")
        }
        for (index in 0 until BLOCK_COUNT) {
            val blockFile = File(DlFolderUtils.getDownloadFolder(), "$id-$index.part")
            // Part files that already exist are kept, so bytes from an earlier run survive a
            // restart.
            if (!blockFile.exists()) {
                blockFile.createNewFile()
            }
        }
        updateStep(DlStep.CREATE_BLOCKS)
        save2db()
    }

    /**
     * Only acts once the size step is passed and the task is neither finished nor failed. It then
     * rebuilds progress from the part files and persists it, unlike updateProgress.
     */
    fun resumeSize() {
        // 2: 获取文件大小
        if (step > DlConstant.STEP_SIZE) {
            // 5: 完成, 4: 出错
            if (state != DlConstant.STATE_FINISH && state != DlConstant.STATE_ERROR) {
                var sum = 0L
                for (index in 0 until BLOCK_COUNT) {
                    val blockFile =
                        File(DlFolderUtils.getDownloadFolder(), "$id-$index.part")
                    if (blockFile.exists()) {
                        sum += blockFile.length()
                    }
                }
                progress = sum
                save2db()
            }
        }
    }

    /**
     * A non-empty redirect URL takes priority over the original URL.
     */
    val realUrl: String
        get() =
            reDirectUrl.ifEmpty { url }

    fun save2db() {
        DlDB.insertTask(this)
        // Registers this same object under its id, so later changes to it show through the map.
        DlManager.taskMap.put(id, this)
    }

    fun updateStep(s: DlStep) {

        val newStep = when (s) {
            DlStep.NONE -> {
                DlConstant.STEP_NONE
            }

            DlStep.SAVE2DB -> {
                DlConstant.STEP_DB
            }

            DlStep.GET_FILE_SIZE -> {
                DlConstant.STEP_SIZE
            }

            DlStep.CREATE_BLOCKS -> {
                DlConstant.STEP_BLOCK
            }

            DlStep.MERGE_BLOCKS -> {
                DlConstant.STEP_MERGE
            }
        }
        // The step only moves forward. A lower or equal step is ignored and sends no notice.
        if (newStep > this.step) {
            this.step = newStep
            // The listener runs later in a coroutine, so it sees the task as it is at that time,
            // not as it was when this call was made.
            DlManager.mainScope.launch {
                val listener = DlManager.listenerMap.get(id)
                listener?.onNotify(this@DlTask)
            }
        }
    }

    fun updateState(s: DlState) {
        val newState = when (s) {
            DlState.NONE -> {
                DlConstant.STATE_NONE
            }

            DlState.WAITING -> {
                DlConstant.STATE_WAITING
            }

            DlState.DOWNLOADING -> {
                DlConstant.STATE_DOWNLOAD
            }

            DlState.PAUSE -> {
                DlConstant.STATE_PAUSE
            }

            DlState.ERROR -> {
                DlConstant.STATE_ERROR
            }

            DlState.FINISH -> {
                DlConstant.STATE_FINISH
            }
        }
        // 已完成的任务不再改变状态
        if (this.state == DlConstant.STATE_FINISH) {
            return
        }
        // Setting the same state again sends no notice.
        if (this.state != newState) {
            this.state = newState
            DlManager.mainScope.launch {
                val listener = DlManager.listenerMap.get(id)
                listener?.onNotify(this@DlTask)
            }
        }
    }

    fun updateProgress() {
        // 3: 分段创建完成
        if (state == DlConstant.STATE_FINISH || step < DlConstant.STEP_BLOCK) {
            return
        }
        if (total > 0L) {
            var sum = 0L
            for (index in 0 until BLOCK_COUNT) {
                val blockFile =
                    File(DlFolderUtils.getDownloadFolder(), "$id-$index.part")
                if (blockFile.exists() && blockFile.isFile) {
                    sum += blockFile.length()
                }
            }
            progress = sum
        }
    }

    fun updateSize(total: Long) {
        this.total = total
        updateStep(DlStep.GET_FILE_SIZE)
        save2db()
        val file = File(DlFolderUtils.getDownloadFolder(), name)
        // Deletes a file with the task's name in the download folder when its length differs from
        // the new total; only a file whose length equals total is kept.
        if (file.exists() && file.isFile && file.length() != total) {
            file.delete()
        }

    }

    override fun toString(): String {
        return "DlTask(progress=$progress, total=$total, step=$step, state=$state)"
    }

    /**
     * Returns the same text as toString.
     */
    fun json(): String {
        return "DlTask(progress=$progress, total=$total, step=$step, state=$state)"
    }

    fun stepStr(): String {
        // Any step not listed below falls back to "未开始", and this includes STEP_NONE.
        var str = "未开始"
        when (step) {
            DlConstant.STEP_DB -> {
                str = "写入数据库"
            }

            DlConstant.STEP_SIZE -> {
                str = "获取文件大小"
            }

            DlConstant.STEP_BLOCK -> {
                str = "分段创建完成"
            }

            DlConstant.STEP_MERGE -> {
                str = "合并完成"
            }
        }
        return str
    }

    fun stateStr(): String {
        var str = "未开始"
        when (state) {
            DlConstant.STATE_WAITING -> {
                str = "等待中"
            }

            DlConstant.STATE_DOWNLOAD -> {
                str = "下载中"
            }

            DlConstant.STATE_PAUSE -> {
                str = "暂停中"
            }

            DlConstant.STATE_ERROR -> {
                str = "出错"
            }

            DlConstant.STATE_FINISH -> {
                str = "完成"
            }
        }
        return str
    }

    fun retry() {

    }

    fun actionStr(): String {
        // Picks the action button label from the state; any state not listed keeps "下载".
        var str = "下载"
        when (state) {
            DlConstant.STATE_NONE -> {
                str = "下载"
            }

            DlConstant.STATE_WAITING -> {
                str = "暂停"
            }

            DlConstant.STATE_DOWNLOAD -> {
                str = "暂停"
            }

            DlConstant.STATE_PAUSE -> {
                str = "继续"
            }

            DlConstant.STATE_ERROR -> {
                str = "重试"
            }

            DlConstant.STATE_FINISH -> {
                str = "安装"
            }
        }
        return str
    }

}

/*
 * Downloads one numbered part of a task as a background work request. The part index and task id
 * come from the input data. The bytes are fetched with an HTTP range request and appended to the
 * part's file in the download folder, so a rerun resumes where the file ends. The companion holds
 * the expected part sizes and the byte counts that all parts share: updateP seeds them with what
 * is already on disk, doCheck adds each chunk read and reports overflow, and doDrop cuts an
 * oversized file back to size. A part counts as done once its file length equals its expected
 * size, which is checked both before and after the transfer.
 */
package com.welnora.dl.work

import android.content.Context

import androidx.work.WorkerParameters

import com.welnora.dl.core.DlManager
import com.welnora.dl.model.DlConstant
import com.welnora.dl.net.DlHttpHelper
import com.welnora.dl.utils.DlFolderUtils

import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

import okhttp3.Request

import okio.appendingSink
import okio.buffer
import okio.source

class DlDownloadWork(c: Context, p: WorkerParameters) : BaseWork(c, p) {

    companion object {
        var start = 0L
        /**
         * Expected byte length of each of parts 0 to 3; part 4 is measured against total5 instead.
         */
        var total1 = 0L
        var total5 = 0L
        /**
         * Bytes counted across all parts; it is changed only inside synchronized(Companion).
         */
        var progress = 0L
        /**
         * Bytes counted for part 0; p2 to p5 hold the counts for parts 1 to 4 in the same way.
         */
        var p1 = 0L
        var p2 = 0L
        var p3 = 0L
        var p4 = 0L
        var p5 = 0L
    }

    override suspend fun work(): Result {
        val index = ps.inputData.getInt("index", 0)
        val id = ps.inputData.getLong("id", 0)

        if (checkFullApk(id)) return Result.success()
        if (id <= 0) return Result.failure()

        return try {
            processTask(index, id)
        } catch (e: Exception) {
            // A cancelled worker is not reported to DlManager as an error, but it still ends as a
            // failure.
            if (e !is CancellationException) {
                e.printStackTrace()
                DlManager.onError(id, e.localizedMessage)
            }
            Result.failure()
        }
    }

    private suspend fun processTask(index: Int, id: Long): Result {
        val task = DlManager.getTask(id) ?: return Result.failure()
        // A task that has already reached the merge step needs no more bytes for this part.
        if (task.step == DlConstant.STEP_MERGE) return Result.success()

        val partFile = File(DlFolderUtils.downloadFolder, "$id-$index.part")
        if (!partFile.exists()) partFile.createNewFile()

        // Skips the request when the part already has its expected size, e.g. total1 = 1000 and a
        // 1000-byte file for index 0.
        if (checkFinish(index, partFile.length())) {
            if (DlManager.isDebug) println("finish 01")
            return Result.success()
        }

        val range = task.getRange(index)
        // Counts the bytes already on disk, so that both the shared progress and the overflow
        // check in doCheck start from them.
        updateP(index, partFile.length())

        // The resume offset lies past the end of the range, e.g. range 0..999 with a 1001-byte
        // file; the file is cut back instead of sending a request for an empty range.
        if (partFile.length() + range.first > range.last) {
            if (DlManager.isDebug) println("大小异常($index) : ${partFile.length()} , $total1 , $total5")
            return doDrop(id, index)
        }

        println("未完成($index) : ${partFile.length()}, $total1, $total5 : bytes=${partFile.length() + range.first}-${range.last}")

        // Resumes after the bytes already on disk: range 1000..1999 with a 300-byte file asks for
        // bytes=1300-1999.
        val request = Request.Builder()
            .url(task.realUrl)
            .addHeader("RANGE", "bytes=${partFile.length() + range.first}-${range.last}")
            .build()

        // A blocking call; any exception it throws is caught in work() and reported through
        // DlManager.onError.
        val result = DlHttpHelper().okHttpClient.newCall(request).execute()
        val body = result.body

        // The response, with its body's stream, and the part file are closed however the loop
        // ends: at the end of the stream, on an oversized part, or on a failed read or write.
        result.use {
            if (result.isSuccessful && body != null) {
                val source = body.byteStream().source().buffer()
                partFile.appendingSink().buffer().use { sink ->
                    var timer = 0
                    while (true) {
                        val bufferArray = ByteArray(2048)
                        val bytesRead = source.read(bufferArray)
                        // read returns -1 at the end of the stream.
                        if (bytesRead <= 0) break

                        sink.write(bufferArray, 0, bytesRead)
                        // Flushed after each chunk so that the file length on disk keeps up with
                        // the counters that doCheck advances.
                        sink.flush()
                        val r = doCheck(bytesRead, index, id)
                        // Returning here still closes the sink and the response through their use
                        // blocks.
                        if (!r) return doDrop(id, index)

                        // A 1 ms suspension every DlManager.SPEED chunks slows the transfer and
                        // gives cancellation a point at which to take effect.
                        timer++
                        if (timer % DlManager.SPEED == 0) delay(1L)
                    }
                    source.close()
                    sink.close()
                    body.close()
                }
                // A stream that ended short of the expected size falls through to failure.
                if (checkFinish(index, partFile.length())) {
                    if (DlManager.isDebug) println("finish 02")
                    return Result.success()
                }
                if (DlManager.isDebug) println("下载失败 ... ")
            }
        }

        if (DlManager.isDebug) println("network 01")
        return Result.failure()
    }

    // Adds the chunk to the progress; returns false once the part exceeds its expected size. The
    // parts run on their own threads, so the shared progress is changed under one lock.
    private suspend fun doCheck(len: Int, index: Int, id: Long): Boolean {
        synchronized(Companion) { progress += len }
        when (index) {
            0 -> {
                p1 += len
                // Example: total1 = 1000, p1 = 900 and a 2048-byte chunk give 2948 > 1000, so the
                // part's whole count is taken back out of progress and p1 restarts at 0.
                if (p1 > total1) {
                    if (DlManager.isDebug) println("check0 :  $p1 - $total1")
                    synchronized(Companion) { progress -= p1 }
                    p1 = 0
                    return false
                }
            }
            1 -> {
                p2 += len
                if (p2 > total1) {
                    if (DlManager.isDebug) println("check1 :  $p2 - $total1")
                    synchronized(Companion) { progress -= p2 }
                    p2 = 0
                    return false
                }
            }
            2 -> {
                p3 += len
                if (p3 > total1) {
                    if (DlManager.isDebug) println("check2 :  $p3 - $total1")
                    synchronized(Companion) { progress -= p3 }
                    p3 = 0
                    return false
                }
            }
            3 -> {
                p4 += len
                if (p4 > total1) {
                    if (DlManager.isDebug) println("check3 : $p4 - $total1")
                    synchronized(Companion) { progress -= p4 }
                    p4 = 0
                    return false
                }
            }
            4 -> {
                p5 += len
                if (p5 > total5) {
                    if (DlManager.isDebug) println("check4 :  $p5 - $total5")
                    synchronized(Companion) { progress -= p5 }
                    p5 = 0
                    return false
                }
            }
        }
        // Progress is published only for chunks that kept the part within its size.
        DlManager.updateProgress(id)
        return true
    }

    // Truncates the part file to its expected size
    private suspend fun doDrop(id: Long, index: Int): Result {
        if (DlManager.isDebug) println("drop : $id $index")
        File(DlFolderUtils.downloadFolder, "$id-$index.part").run {
            val file = RandomAccessFile(this, "rw")
            // Part 4 has its own size, total5, while the other parts share total1; setLength also
            // lengthens a file that is shorter.
            if (index == 4) {
                file.seek(total5)
                file.setLength(total5)
            } else {
                file.seek(total1)
                file.setLength(total1)
            }
            file.close()
        }
        // Reports success, so the truncated part is not run again.
        return Result.success()
    }

    private suspend fun doRetryReady(id: Long, index: Int): Result {
        if (DlManager.isDebug) println("retry : $id $index")
        val file = File(DlFolderUtils.downloadFolder, "$id-$index.part")
        if (file.exists()) file.delete()
        DlManager.updateProgress(id)
        return Result.retry()
    }

    private fun checkFinish(index: Int, length: Long): Boolean {
        return when (index) {
            // A length either over or under the expected size does not count as finished.
            4 -> length == total5
            else -> length == total1
        }
    }

    private fun updateP(index: Int, l: Long) {
        // Adds to progress rather than setting it, because the other parts add their own bytes to
        // the same total.
        synchronized(Companion) { progress += l }
        when (index) {
            0 -> p1 = l
            1 -> p2 = l
            2 -> p3 = l
            3 -> p4 = l
            4 -> p5 = l
        }
    }

}

// Stand-in for AdvancedLuban (not served): the called members only, compressing with Android's own Bitmap calls.
package me.shaohui.advancedluban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

object Luban {
    const val CUSTOM_GEAR = 4

    fun compress(context: Context, file: File) = Builder(context, file)

    /** Scales the picture within the largest width and height, then lowers the quality until it fits the size (KB). */
    class Builder(private val context: Context, private val file: File) {
        private var format = Bitmap.CompressFormat.JPEG
        private var maxSize = 0
        private var maxWidth = 0
        private var maxHeight = 0

        fun setCompressFormat(f: Bitmap.CompressFormat) = apply { format = f }
        // This stub ignores the gear; AdvancedLuban chooses its compression by it.
        fun putGear(gear: Int) = this
        fun setMaxSize(kb: Int) = apply { maxSize = kb }
        fun setMaxWidth(w: Int) = apply { maxWidth = w }
        fun setMaxHeight(h: Int) = apply { maxHeight = h }

        // This stub compresses and calls back on the calling thread; AdvancedLuban compresses in
        // the background through RxJava.
        fun launch(listener: OnCompressListener) {
            listener.onStart()
            val out = runCatching { compress() }
            out.onSuccess { listener.onSuccess(it) }.onFailure { listener.onError(it) }
        }

        private fun compress(): File {
            val bytesIn = file.readBytes()
            val src = BitmapFactory.decodeByteArray(bytesIn, 0, bytesIn.size) ?: throw IllegalArgumentException("not a picture: $file")
            val scale = minOf(1f, if (maxWidth > 0) maxWidth / src.width.toFloat() else 1f, if (maxHeight > 0) maxHeight / src.height.toFloat() else 1f)
            val bmp = if (scale < 1f) Bitmap.createScaledBitmap(src, (src.width * scale).toInt().coerceAtLeast(1), (src.height * scale).toInt().coerceAtLeast(1), true) else src
            var quality = 90
            var bytes: ByteArray
            do {
                bytes = ByteArrayOutputStream().also { bmp.compress(format, quality, it) }.toByteArray()
                quality -= 10
            } while (maxSize > 0 && bytes.size > maxSize * 1024 && quality > 0)
            return File(context.cacheDir, "luban_${System.currentTimeMillis()}.jpg").apply { writeBytes(bytes) }
        }
    }
}

// Stand-in for the app's server: the files it serves (generated PNG images, game packages with ranges, a plain page).
package com.sy277.stub

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/**
 * Builds the responses in memory. image writes a 16×16 PNG by hand: one colour taken from the
 * path's hash, each row led by filter byte 0, the rows deflated, then wrapped in chunks of length,
 * type, body and CRC. apk serves the requested byte range with 206, or 416 when the start lies
 * past the end.
 */
object Media {

    /** A 16×16 PNG of one colour, chosen from the path. */
    fun image(path: String): MockResponse {
        val rgb = path.hashCode()
        val side = 16
        val raw = ByteArrayOutputStream()
        repeat(side) {
            raw.write(0)
            repeat(side) { raw.write(rgb shr 16); raw.write(rgb shr 8); raw.write(rgb) }
        }
        val pixels = ByteArrayOutputStream().also { o -> DeflaterOutputStream(o).use { it.write(raw.toByteArray()) } }
        val header = ByteArrayOutputStream().also { o ->
            DataOutputStream(o).apply { writeInt(side); writeInt(side); write(byteArrayOf(8, 2, 0, 0, 0)) }
        }
        val png = ByteArrayOutputStream()
        png.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk(png, "IHDR", header.toByteArray())
        chunk(png, "IDAT", pixels.toByteArray())
        chunk(png, "IEND", ByteArray(0))
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png.toByteArray()))
    }

    private fun chunk(out: ByteArrayOutputStream, type: String, body: ByteArray) {
        val d = DataOutputStream(out)
        val crc = CRC32().apply { update(type.toByteArray()); update(body) }
        d.writeInt(body.size)
        d.write(type.toByteArray())
        d.write(body)
        d.writeInt(crc.value.toInt())
    }

    /** A game package: the whole, or for `Range: bytes=a-b` / `bytes=a-` that part (206); HEAD gets the headers. */
    fun apk(r: RecordedRequest, bytes: ByteArray): MockResponse {
        val size = bytes.size
        val m = r.getHeader("Range")?.let { Regex("bytes=(\\d+)-(\\d*)").matchEntire(it.trim()) }
        var start = 0
        var end = size - 1
        val res = MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
            .setHeader("Accept-Ranges", "bytes")
        if (m != null) {
            start = m.groupValues[1].toInt()
            end = m.groupValues[2].toIntOrNull()?.coerceAtMost(size - 1) ?: (size - 1)
            if (start > end) return res.setResponseCode(416).setHeader("Content-Range", "bytes */$size")
            res.setResponseCode(206).setHeader("Content-Range", "bytes $start-$end/$size")
        }
        if (r.method == "HEAD") return res.setHeader("Content-Length", end - start + 1)
        return res.setBody(Buffer().write(bytes, start, end - start + 1))
    }

    fun html(title: String = "stub", body: String = "page"): MockResponse =
        MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><head><title>$title</title></head><body>$body</body></html>")

    /** The service agreements by type, as the login screens number them. */
    private val services = mapOf("1" to "游戏隐私协议", "2" to "平台用户协议", "3" to "服务及许可条款")

    fun service(r: RecordedRequest): MockResponse {
        val title = services[r.requestUrl?.queryParameter("type")] ?: return MockResponse().setResponseCode(404)
        return html(title, "《$title》")
    }
}

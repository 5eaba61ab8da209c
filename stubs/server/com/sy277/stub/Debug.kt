// Stand-in for the app's server and the outside hosts the debug page reaches: the version call, a
// picture download service and a package on a download CDN.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.ok
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

object Debug {

    /** The app's newest version; the call's encrypted fields are not read. */
    fun version(f: Map<String, String>): Reply = ok(data.version)

    /** The picture the `url` field names. */
    fun pictureDownload(r: RecordedRequest): MockResponse =
        Media.image(r.requestUrl?.queryParameter("url").orEmpty().substringAfter("://").substringAfter('/'))

    /** A package of 2 MiB, its bytes made from its path, in whole or in ranges. */
    fun cdnPackage(r: RecordedRequest): MockResponse {
        val path = r.requestUrl?.encodedPath.orEmpty()
        return Media.apk(r, ByteArray(2 * 1024 * 1024).also { java.util.Random(path.hashCode().toLong()).nextBytes(it) })
    }
}

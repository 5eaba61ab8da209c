/*
 * Caches any value in MMKV's default instance as Gson JSON encoded to Base64url, together with an
 * expiry timestamp stored under the tag plus "expire". readCache returns the decoded value only
 * before that time, and deletes both keys once it has passed. Callers reach the single shared
 * instance through the companion's lazy property.
 */
package com.sy277.v28.utils

import com.blankj.utilcode.util.GsonUtils
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type
import kotlin.text.Charsets
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.encodeUtf8

class MMKVCache private constructor() {

    /**
     * time is in milliseconds; the default 3600000 is one hour, so a write at t expires at t +
     * 3600000.
     */
    fun <T> writeCache(tag: String, t: T, time: Long = 3600000L) {
        val json = GsonUtils.toJson(t)
        val encode = json.encodeUtf8().base64Url()
        val kv = MMKV.defaultMMKV()
        kv.putString(tag, encode)
        kv.putLong("${tag}expire", System.currentTimeMillis() + time)
    }

    fun <T> readCache(tag: String, type: Type): T? {
        val kv = MMKV.defaultMMKV()
        val last = kv.getLong("${tag}expire", 0)
        // A tag that was never written reads an expiry of 0, so it counts as expired and returns
        // null.
        if (last < System.currentTimeMillis()) {
            kv.removeValuesForKeys(arrayOf(tag, "${tag}expire"))
        } else {
            val cache = kv.getString(tag, null)
            if (!cache.isNullOrEmpty()) {
                val json = cache.decodeBase64()?.string(Charsets.UTF_8) ?: ""
                return GsonUtils.fromJson<T>(json, type)
            }
        }
        return null
    }

    companion object {
        private val cacheDelegate = lazy { MMKVCache() }
        val cache: MMKVCache by cacheDelegate
    }
}

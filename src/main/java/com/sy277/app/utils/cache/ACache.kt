package com.sy277.app.utils.cache

import android.content.Context
import java.io.File

/** Strings kept as files in the app's cache folder, by key. */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: String) {
        // The file is named by the key's hashCode, so two keys with the same hash share one file.
        File(dir, key.hashCode().toString()).writeText(value)
    }

    /**
     * Returns null for a key that was never put.
     */
    fun getAsString(key: String): String? = File(dir, key.hashCode().toString()).takeIf { it.exists() }?.readText()

    companion object {
        @JvmStatic
        fun get(ctx: Context): ACache = ACache(File(ctx.cacheDir, "ACache").apply { mkdirs() })
    }
}

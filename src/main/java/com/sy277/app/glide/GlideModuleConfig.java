package com.sy277.app.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Where Glide keeps its pictures on the device: its default disk cache in the app's cache folder.
 */
public class GlideModuleConfig {

    /**
     * The same folder Glide's default internal disk cache writes to: the cache dir plus
     * DEFAULT_DISK_CACHE_DIR.
     */
    public static String getGlideDiskCachePath(Context context) {
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).getPath();
    }
}

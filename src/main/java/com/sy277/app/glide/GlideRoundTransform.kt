/*
 * A Glide bitmap transformation that rounds corners. The radius is given in dp and converted to
 * pixels once, when the transform is created.
 */
package com.sy277.app.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds a picture's corners by the given radius in dp. */
class GlideRoundTransform(context: Context, radiusDp: Int) : BitmapTransformation() {
    /**
     * On a screen density of 3, a radius of 8 dp gives 24 px; toInt drops any fraction.
     */
    private val radius = (radiusDp * context.resources.displayMetrics.density).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The pixel radius is part of the disk cache key, so pictures rounded at different radii
        // are cached separately.
        messageDigest.update("GlideRoundTransform$radius".toByteArray())
    }
}

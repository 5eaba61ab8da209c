/*
 * Sets up a Glide request for a game icon: it caches both the source and the transformed images on
 * disk, then applies GlideRoundTransform with the value 10.
 */
package com.sy277.v26.compose

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sy277.app.glide.GlideRoundTransform

/**
 * 游戏图标Glide变换
 */
class RankGameItemGlideTransform(
    private val context: Context
) : Function1<RequestBuilder<Drawable>, RequestBuilder<Drawable>> {
    override fun invoke(request: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        // The caller must use the returned builder, since that is the result of the chained calls.
        return request.diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(GlideRoundTransform(context, 10))
    }
}

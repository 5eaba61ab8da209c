/*
 * Sets up a Glide request for game images by adding a GlideRoundTransform with argument 10.
 * Through DiskCacheStrategy.ALL it also caches both the source and the transformed image on disk,
 * and it returns the chained builder.
 */
package com.sy277.v26.compose

import android.content.Context
import android.graphics.drawable.Drawable

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sy277.app.glide.GlideRoundTransform

internal class GameFirstItemGlideTransform(
    private val context: Context,
) : (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {

    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return builder
            .transform(GlideRoundTransform(context, 10))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    }
}

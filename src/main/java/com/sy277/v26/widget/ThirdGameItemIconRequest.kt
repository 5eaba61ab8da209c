/*
 * Adds a rounded-corner transform and full disk caching to a Glide request for a game icon.
 */
package com.sy277.v26.widget

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sy277.app.glide.GlideRoundTransform

/**
 * 用于在游戏的Icon图片加载前，扩展加载条件
 */
internal class ThirdGameItemIconRequest(private val context: Context) : (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
    /**
     * The builder is returned for further chaining. DiskCacheStrategy.ALL keeps source and
     * transformed images on disk for repeat loads.
     */
    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        //默认允许圆角
        return builder.transform(GlideRoundTransform(context, 10)).diskCacheStrategy(DiskCacheStrategy.ALL)
    }
}

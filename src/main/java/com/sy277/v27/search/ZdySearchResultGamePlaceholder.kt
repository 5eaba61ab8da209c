/*
 * Sets Glide's placeholder to the ic_placeholder mipmap, which shows while the image loads. It
 * returns the same builder chain so more options can follow.
 */
package com.sy277.v27.search

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.sy277.app.R

class ZdySearchResultGamePlaceholder : (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return builder.placeholder(R.mipmap.ic_placeholder)
    }
}

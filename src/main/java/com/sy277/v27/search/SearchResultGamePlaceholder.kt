/*
 * Sets Glide's placeholder to the ic_placeholder mipmap, which shows until the image loads, and
 * returns the builder so further calls can chain on it.
 */
package com.sy277.v27.search

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.sy277.app.R

class SearchResultGamePlaceholder : (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> {
    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return builder.placeholder(R.mipmap.ic_placeholder)
    }
}

/*
 * Glide request transform for avatar images: the same login-user mipmap shows while loading and
 * when loading fails.
 */
package com.sy277.v27

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.sy277.app.R

/**
 * As a singleton object, one instance serves every GlideImage that uses it.
 */
internal object UserIconRequestOptions:(RequestBuilder<Drawable>)-> RequestBuilder<Drawable>{

    override fun invoke(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return builder
            .placeholder(R.mipmap.ic_user_login)
            .error(R.mipmap.ic_user_login)
    }
}

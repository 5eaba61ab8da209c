package com.sy277.app.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the pictures of the game lists.
 */
object GlideLoadHelper {

    /** A game's icon, its corners rounded. */
    fun loadBTPortrait(url: String?, iv: ImageView) {
        // Uses GlideUtils' defaults: no placeholder and 8 dp corners.
        GlideUtils.loadRoundImage(iv.context, url, iv)
    }

    /** A picture: type 2 (a video's poster) fills the view, cropped; the others fit inside it. */
    fun load(context: Context?, url: String?, iv: ImageView, type: Int = 1) {
        // Glide.with needs a context; without one nothing loads and the view keeps its current
        // picture.
        if (context == null) return
        val request = Glide.with(context).load(url)
        (if (type == 2) request.centerCrop() else request.fitCenter()).into(iv)
    }
}

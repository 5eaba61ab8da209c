package com.sy277.v26.holder

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * A news row under a game: "[kind] title"; a tap hands the row's entry to the callback.
 */
class ActiveItemLayout(context: Context) : TextView(context) {

    init {
        // p is 8dp in pixels, truncated. For example, density 2.75 gives 22px, so 44px at the
        // sides and 11px at the top and bottom.
        val p = (8 * resources.displayMetrics.density).toInt()
        setPadding(p * 2, p / 2, p * 2, p / 2)
        setTextColor(ContextCompat.getColor(context, R.color.c6))
        textSize = 12f
    }

    fun setDataAndCallback(data: GameInfoVo.NewsListBean, cb: (GameInfoVo.NewsListBean?) -> Unit) {
        // A null title2 or title becomes empty; a null title2 gives "[] title".
        text = "[${data.title2 ?: ""}] ${data.title ?: ""}"
        // Each call replaces the earlier listener, so a reused row calls back with its latest
        // entry only.
        setOnClickListener { cb(data) }
    }
}

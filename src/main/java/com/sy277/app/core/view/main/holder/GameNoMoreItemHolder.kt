/*
 * Binds the end-of-list marker into the same detail text layout as the game cards, hiding its
 * title and putting the no-more string in the content view.
 */
package com.sy277.app.core.view.main.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.nodata.NoMoreDataVo

/**
 * The row that ends a list with no more pages.
 */
class GameNoMoreItemHolder(context: Context?) : AbsItemHolder<NoMoreDataVo, GameNoMoreItemHolder.VHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_game_detail_text

    override fun createViewHolder(view: View): VHolder = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: NoMoreDataVo) {
        // Only the content line is used; GONE also frees the title's space.
        holder.tvTitle.visibility = View.GONE
        holder.tvContent.setText(R.string.meiyougengduole)
    }

    class VHolder(view: View) : AbsHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }
}

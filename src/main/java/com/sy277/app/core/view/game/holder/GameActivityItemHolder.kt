/*
 * Binds a GameActivityVo into the detail page's text row: a fixed title, and the item's entries
 * joined one per line.
 */
package com.sy277.app.core.view.game.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.detail.GameActivityVo

/**
 * The detail page's activities, one a line.
 */
class GameActivityItemHolder(context: Context?) : AbsItemHolder<GameActivityVo, GameActivityItemHolder.VHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_game_detail_text

    override fun createViewHolder(view: View): VHolder = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: GameActivityVo) {
        // The title is the same on every bind; only the content changes per item.
        holder.tvTitle.setText(R.string.youxihuodong)
        // Entries [a, b] become a, a line break, then b; an empty list gives an empty text.
        holder.tvContent.text = item.items.joinToString("\n")
    }

    class VHolder(view: View) : AbsHolder(view) {
        /**
         * The views are looked up once per holder and reused on each bind.
         */
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }
}

/*
 * Binds a game's text into the shared detail text card: VHolder finds the title and content views
 * once per row, and each bind sets a fixed heading and the joined text.
 */
package com.sy277.app.core.view.game.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.detail.GameDesVo

/**
 * The detail page's description card.
 */
class GameDesItemHolder(context: Context?) : AbsItemHolder<GameDesVo, GameDesItemHolder.VHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_game_detail_text

    override fun createViewHolder(view: View): VHolder = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: GameDesVo) {
        holder.tvTitle.setText(R.string.youxijianjie)
        // Summary comes before description, and null or empty parts drop out; e.g. a summary "A"
        // with an empty description shows just "A", and two filled parts are joined by a newline.
        holder.tvContent.text = listOfNotNull(item.summary, item.description).filter { it.isNotEmpty() }.joinToString("\n")
    }

    class VHolder(view: View) : AbsHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }
}

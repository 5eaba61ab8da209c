/*
 * Binds a game's welfare text into the shared detail text card: VHolder finds the title and
 * content views once per row, and each bind sets a fixed heading and the item's content unchanged.
 */
package com.sy277.app.core.view.game.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.detail.GameWelfareVo

/**
 * The detail page's welfare card.
 */
class GameWelfareItemHolder(context: Context?) : AbsItemHolder<GameWelfareVo, GameWelfareItemHolder.VHolder>(context) {

    /**
     * Same layout as the description and rebate cards; only the heading and the text differ.
     */
    override fun getLayoutResId(): Int = R.layout.item_game_detail_text

    override fun createViewHolder(view: View): VHolder = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: GameWelfareVo) {
        holder.tvTitle.setText(R.string.youxifuli)
        holder.tvContent.text = item.content
    }

    class VHolder(view: View) : AbsHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }
}

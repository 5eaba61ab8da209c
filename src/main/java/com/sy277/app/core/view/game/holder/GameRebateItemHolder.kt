/*
 * Binds a game's rebate terms into the shared detail text card: VHolder finds the two views once
 * per row, and each bind sets a fixed heading and one text, picked per item.
 */
package com.sy277.app.core.view.game.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.detail.GameRebateVo

/**
 * The detail page's rebate card: the flash-sale terms when given, else the usual ones.
 */
class GameRebateItemHolder(context: Context?) : AbsItemHolder<GameRebateVo, GameRebateItemHolder.VHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_game_detail_text

    override fun createViewHolder(view: View): VHolder = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: GameRebateVo) {
        holder.tvTitle.setText(R.string.fanlishuoming)
        // isNullOrEmpty treats a null and an empty flash text alike, so only a non-empty
        // flashContent wins; otherwise content is shown as it is, even when null.
        holder.tvContent.text = if (item.flashContent.isNullOrEmpty()) item.content else item.flashContent
    }

    class VHolder(view: View) : AbsHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }
}

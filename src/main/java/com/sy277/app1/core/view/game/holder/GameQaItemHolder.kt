/*
 * Fills the shared text-row layout for a GameQaVo: a fixed title from a string resource, and a
 * content line formatted from the question count, the answer count and the play-count text.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app1.model.game.GameQaVo

/**
 * The detail page's Q&A row: questions, answers and players.
 */
class GameQaItemHolder(context: Context?) : AbsItemHolder<GameQaVo, GameQaItemHolder.VHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_game_detail_text

    override fun createViewHolder(view: View): VHolder = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: GameQaVo) {
        holder.tvTitle.setText(R.string.wenda)
        // The three values fill wenda_count's placeholders in this order, so reordering them
        // changes which value lands in which placeholder.
        holder.tvContent.text = mContext.getString(R.string.wenda_count, item.questionCount, item.answerCount, item.playCountStr)
    }

    class VHolder(view: View) : AbsHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }
}

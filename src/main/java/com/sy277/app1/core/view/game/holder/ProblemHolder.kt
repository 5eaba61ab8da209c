/*
 * Fills the shared text-row layout for a GameProblemVo: a fixed title string, and a content line
 * formatted with the game's name.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app1.core.data.model.game.GameProblemVo

/**
 * The detail page's row for the game's problems: where to report them.
 */
class ProblemHolder(context: Context?) : AbsItemHolder<GameProblemVo, ProblemHolder.VHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_game_detail_text

    override fun createViewHolder(view: View): VHolder = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: GameProblemVo) {
        holder.tvTitle.setText(R.string.changjianwenti)
        // A null gameInfoVo or name passes an empty string, so the format still runs with a blank
        // name slot.
        holder.tvContent.text = mContext.getString(R.string.changjianwenti_tip, item.gameInfoVo?.gamename_a ?: "")
    }

    class VHolder(view: View) : AbsHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }
}

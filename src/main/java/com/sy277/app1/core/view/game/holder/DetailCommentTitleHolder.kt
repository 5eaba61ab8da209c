/*
 * Fills the shared text-row layout for a DetailCommentTitleVo. The title is a string resource with
 * the count appended in brackets, and there is no content line. VHolder finds both text views
 * once, and onBindViewHolder fills them for each item.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app1.model.game.DetailCommentTitleVo

/**
 * The head of the detail page's comments.
 */
class DetailCommentTitleHolder(context: Context?) : AbsItemHolder<DetailCommentTitleVo, DetailCommentTitleHolder.VHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_game_detail_text

    override fun createViewHolder(view: View): VHolder = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: DetailCommentTitleVo) {
        // A count of 12 ends the title in "(12)".
        holder.tvTitle.text = getS(R.string.wanjiapinglun) + "(" + item.commentCount + ")"
        holder.tvContent.visibility = View.GONE
    }

    class VHolder(view: View) : AbsHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }
}

/*
 * Binds one comment: the writer's nickname, its text, its replies one per line, and its like
 * count. The like view is disabled when me_like is 1. A tap on it passes the comment's cid and the
 * item to setCommentLike when _mFragment is a NewGameDetailInfoFragment, and does nothing
 * otherwise.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.community.comment.CommentInfoVo
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment

/**
 * A comment on the detail page: its writer, text, replies and likes; a tap on the likes likes it
 * through the page.
 */
class NewCommentItemHolder(context: Context?) : AbsItemHolder<CommentInfoVo.DataBean, NewCommentItemHolder.VHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_detail_comment

    override fun createViewHolder(view: View): VHolder = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: CommentInfoVo.DataBean) {
        holder.tvName.text = item.community_info?.user_nickname ?: ""
        holder.tvContent.text = item.content
        // Each reply reads nickname, full-width colon, content. A null list gives empty text, and
        // a null nickname leaves the colon first.
        holder.tvReply.text = (item.reply_list ?: emptyList()).joinToString("\n") {
            (it.community_info?.user_nickname ?: "") + "：" + it.content
        }
        // Both branches set visibility, so a reused row that had replies hides the view again.
        holder.tvReply.visibility = if (item.reply_list.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvLike.text = item.like_count.toString()
        holder.tvLike.isEnabled = item.me_like != 1
        holder.tvLike.setOnClickListener {
            (_mFragment as? NewGameDetailInfoFragment)?.setCommentLike(item.cid, item)
        }
    }

    class VHolder(view: View) : AbsHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val tvReply: TextView = view.findViewById(R.id.tv_reply)
        val tvLike: TextView = view.findViewById(R.id.tv_like)
    }
}

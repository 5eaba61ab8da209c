/*
 * Binds a guide entry (GuideT) into the item_guide_title row. Author and title fall back to empty
 * text, the timestamp is shown as month and day, the view count gets a string-resource suffix, and
 * the icon depends on the build's update id. The row's binding is created once per view holder and
 * reused on every bind.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.ItemGuideTitleBinding
import com.sy277.app1.model.game.GuideT
import com.sy277.app1.parseTime

class GuideTitleHolder(c: Context) : AbsItemHolder<GuideT, GuideTitleHolder.VHolder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.item_guide_title
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: GuideT) {
        holder.b?.run {
            tvAuthor.text = item.author.orEmpty()
            tvTitle.text = item.title.orEmpty()
            // time is in seconds
            tvDate.text = (item.time ?: 0).times(1000L).parseTime("MM-dd")
            tvSee.text = "${item.see}${getS(R.string.ciliulan)}"
            when (AppBuildConfig.APP_UPDATE_ID) {
                "1", "2" -> {
                    iv.setImageResource(R.mipmap.ic_edit_guide)
                }
                else -> {
                    iv.setImageResource(R.mipmap.ic_user_login)
                }
            }
        }
    }

    class VHolder(v: View?) : AbsHolder(v) {
        /**
         * Null when the holder is built without a view, in which case onBindViewHolder sets
         * nothing.
         */
        val b: ItemGuideTitleBinding? = v?.let { ItemGuideTitleBinding.bind(it) }
    }
}

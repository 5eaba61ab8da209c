/*
 * Binds each played cloud game to an item_cloud_history_item row: it loads the icon through
 * GlideLoadHelper and sets the game's name.
 */
package com.sy277.v30.cloud.vh

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.glide.GlideLoadHelper
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo

/**
 * The cloud games the user played, side by side: icon and name.
 */
class HorizontalGameAdapter(list: MutableList<HistoryCloudGameVo>) :
    BaseQuickAdapter<HistoryCloudGameVo, BaseViewHolder>(R.layout.item_cloud_history_item, list) {

    override fun convert(helper: BaseViewHolder, item: HistoryCloudGameVo) {
        // Both views are looked up by id on every bind, so the layout must contain iv_icon and
        // tv_name.
        GlideLoadHelper.loadBTPortrait(item.icon, helper.itemView.findViewById<ImageView>(R.id.iv_icon))
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.gameName
    }
}

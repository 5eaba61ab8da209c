/*
 * Shows a CloudGameHistoryVo as one row holding a horizontal RecyclerView of played cloud games.
 * Each bind installs a fresh horizontal LinearLayoutManager and a new HorizontalGameAdapter over
 * the item's list. A tap on any entry starts cloud play for that game through CloudGameHelper.
 */
package com.sy277.v30.cloud.vh

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.ItemCloudHistoryGameBinding
import com.sy277.app1.model.main.recommend.CloudGameHistoryVo
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo
import com.sy277.v30.cloud.model.CloudGameHelper

class CloudHistoryHolder(c: Context?) :
    AbsItemHolder<CloudGameHistoryVo, CloudHistoryHolder.VHolder>(c) {

    class VHolder(view: View?) : AbsHolder(view) {
        /**
         * Stays null when the holder is built without a view, and binding is then skipped.
         */
        val bd: ItemCloudHistoryGameBinding? = view?.run {
            ItemCloudHistoryGameBinding.bind(view)
        }
    }

    override fun onBindViewHolder(holder: VHolder, item: CloudGameHistoryVo) {
        println("onBindViewHolder : ${item.list?.size ?: 0}")
        // With a null binding the row stays empty and no adapter is set.
        holder.bd?.let { vb ->

            vb.rlv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // A null list throws here, although the log line above tolerates it as size 0.
            val adapter = HorizontalGameAdapter(item.list!!)
            // The game is looked up by position in item.list rather than from the adapter, so both
            // must hold the same order.
            adapter.setOnItemClickListener { adapter, view, position ->
                item.list?.get(position)?.also {
                    val cloudHelper = CloudGameHelper()
                    cloudHelper.jump2play(mContext, it)
                }
            }
            vb.rlv.adapter = adapter
        }
    }

    override fun getLayoutResId(): Int = R.layout.item_cloud_history_game

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

}

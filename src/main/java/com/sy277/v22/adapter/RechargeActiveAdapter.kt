/*
 * Binds each RechargeSlider row's title and content, and sends a row tap to the owning
 * RechargeFragment's onActivePayClick(false).
 */
package com.sy277.v22.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.RechargeSlider
import com.sy277.app.core.view.pay.RechargeFragment

/** The recharge activities listed on the recharge screen; a tap shows the recommended offer. */
class RechargeActiveAdapter(layoutResId: Int, data: MutableList<RechargeSlider>, private val fragment: RechargeFragment) :
    BaseQuickAdapter<RechargeSlider, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RechargeSlider) {
        helper.itemView.findViewById<TextView>(R.id.tv_active_title).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tv_active_content).text = item.content
        // The listener is set again on each bind, and every row makes the same call no matter
        // which item it shows.
        helper.itemView.setOnClickListener { fragment.onActivePayClick(false) }
    }
}

/*
 * Binds each pay type's icon and name into a grid cell and passes the tapped cell's type back to
 * the owning RechargeFragment through onPayTypeChoose.
 */
package com.sy277.app.core.view.pay

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

/** The grid of pay types; a tap chooses one. */
class StoreTypeAdapter(layoutResId: Int, data: MutableList<PayTypeBean>, private val fragment: RechargeFragment) :
    BaseQuickAdapter<PayTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PayTypeBean) {
        helper.itemView.findViewById<ImageView>(R.id.iv_pay_icon).setImageResource(item.icon)
        helper.itemView.findViewById<TextView>(R.id.tv_pay_name).setText(item.name)
        // The listener is set again on each bind, so a recycled cell reports its current item.
        helper.itemView.setOnClickListener { fragment.onPayTypeChoose(item) }
    }
}

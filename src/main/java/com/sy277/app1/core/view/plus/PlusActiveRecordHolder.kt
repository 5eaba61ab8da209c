/*
 * Shows one LotteryHistoryDataVo as a row: its reward text, and add_time turned into display text
 * by the toAnnounmentStr extension.
 */
package com.sy277.app1.core.view.plus

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app1.model.plus.LotteryHistoryDataVo
import com.sy277.v31.toAnnounmentStr

/** A row of the lottery history: the prize and when it was drawn. */
class PlusActiveRecordHolder(context: Context) : AbsItemHolder<LotteryHistoryDataVo, PlusActiveRecordHolder.Holder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_plus_active_record

    override fun createViewHolder(view: View): Holder = Holder(view)

    override fun onBindViewHolder(holder: Holder, item: LotteryHistoryDataVo) {
        // A null reward shows as empty text.
        holder.tvReward.text = item.reward ?: ""
        // add_time is a nullable Long, so toAnnounmentStr must accept null here; what it shows
        // then is decided inside that function.
        holder.tvTime.text = item.add_time.toAnnounmentStr()
    }

    class Holder(v: View) : AbsHolder(v) {
        val tvReward: TextView = v.findViewById(R.id.tv_reward)
        val tvTime: TextView = v.findViewById(R.id.tv_time)
    }
}

/*
 * Binds one game of a limited-time discount list: its round icon, name, genre and both discounts
 * formatted by price, with the usual discount struck through. A tap opens
 * NewGameDetailInfoFragment for the game's gameid and game_type through FragmentHolderActivity.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataGameVo

/**
 * A game of the limited-time discount page: its flash price beside its usual one, struck through;
 * a tap opens its detail.
 */
class LimitDiscountItemHolder(context: Context?) :
    AbsItemHolder<LimitDiscountContainerDataGameVo, LimitDiscountItemHolder.VHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_limit_discount_game

    override fun createViewHolder(view: View): VHolder = VHolder(view)

    override fun onBindViewHolder(holder: VHolder, item: LimitDiscountContainerDataGameVo) {
        GlideUtils.loadRoundImage(mContext, item.gameicon, holder.icon)
        holder.tvName.text = item.gamename_a ?: ""
        holder.tvGenre.text = item.genre_str ?: ""
        holder.tvDiscount.text = price(item.flash_discount)
        holder.tvOld.text = price(item.discount)
        // OR-ing the flag keeps the paint's other flags, and repeating it on a reused row changes
        // nothing.
        holder.tvOld.paintFlags = holder.tvOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // The listener is replaced on each bind, so a reused row opens the game it now shows.
        holder.itemView.setOnClickListener {
            FragmentHolderActivity.startFragmentInActivity(mContext, NewGameDetailInfoFragment.newInstance(item.gameid, item.game_type))
        }
    }

    /**
     * When AppModel.isCN() is true, the value is printed with "折" after it, so 3.5 gives "3.5折"
     * and 10 gives "10.0折". Otherwise it becomes 100 minus ten times the value, truncated: 3.5
     * gives "优惠65%" and the default 10 gives "优惠0%".
     */
    private fun price(d: Float): String = if (AppModel.isCN()) "${d}折" else "优惠${(100 - d * 10).toInt()}%"

    class VHolder(view: View) : AbsHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_icon)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvGenre: TextView = view.findViewById(R.id.tv_genre)
        val tvDiscount: TextView = view.findViewById(R.id.tv_discount)
        val tvOld: TextView = view.findViewById(R.id.tv_old)
    }
}

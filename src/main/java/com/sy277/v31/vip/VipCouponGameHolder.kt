/*
 * Binds one game to an item_vip_coin_bean row. createViewHolder wraps the view in Holder, which
 * creates the view binding once. onBindViewHolder then fills in the icon and names and sets a
 * click that opens the game's detail page through the host fragment.
 */
package com.sy277.v31.vip

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.ItemVipCoinBeanBinding
import com.sy277.app.glide.GlideLoadHelper

class VipCouponGameHolder(context: Context): AbsItemHolder<GameInfoVo, VipCouponGameHolder.Holder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_vip_coin_bean

    override fun createViewHolder(view: View): Holder = Holder(view)

    override fun onBindViewHolder(holder: Holder, item: GameInfoVo) {
        holder.vb?.let { vb ->
            val gameicon = item.gameicon ?: ""
            GlideLoadHelper.load(context = mContext, gameicon, vb.iv)
            vb.tvNameA.text = item.gamename_a ?: ""
            // The second line falls back from gamename_b to genre_str, then to empty. For example,
            // a game with no gamename_b shows its genre here.
            vb.tvNameB.text = item.gamename_b ?: item.genre_str ?: ""
            vb.llRoot.setOnClickListener {
                _mFragment?.goGameDetail(item.gameid, item.game_type)
            }
        }
    }

    class Holder(v: View?): AbsHolder(v) {
        /**
         * vb is null when the view is null, and onBindViewHolder then binds nothing.
         */
        val vb = v?.let {
            ItemVipCoinBeanBinding.bind(it)
        }
    }
}

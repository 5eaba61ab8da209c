/*
 * Binds each discounted game into a list row with its icon, its name, and one or two discount
 * labels whose wording and text size depend on AppModel.isCN(). In flash-sale rows the second
 * label shows the regular discount struck through. In other rows the second label is hidden.
 */
package com.sy277.app1.core.view.main.holder

import android.graphics.Paint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.RecommendLimitDiscountItemBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.AppModel

class LimitDiscountAdapter(d: List<GameInfoVo>)
    :BaseQuickAdapter<GameInfoVo,BaseViewHolder>(R.layout.recommend_limit_discount_item,d) {
    override fun convert(helper: BaseViewHolder, item: GameInfoVo?) {
        val binding = RecommendLimitDiscountItemBinding.bind(helper.itemView)
        GlideUtils.loadNormalImage(
            mContext,
            item?.gameicon?:"",
            binding.iv
        )
        binding.tvName.text = item?.gamename_a ?: ""

        // Sizes are set on every bind, so a recycled row always gets the size for the current
        // mode.
        binding.tvd1.textSize = if (AppModel.isCN()) 14f else 11.5f
        binding.tvd2.textSize = if (AppModel.isCN()) 11f else 8.5f
        if (item?.is_flash == 1) {
            binding.tvd1.text =
                if (AppModel.isCN()) "${item.flash_discount}折" else "优惠${item.discount2}%"
            binding.tvd2.text =
                if (AppModel.isCN()) "${item.discount}折" else "优惠${((10f * (10f - item.discount))).toInt()}%"
            binding.tvd2.visibility = View.VISIBLE
        } else {
            binding.tvd1.text =
                if (AppModel.isCN()) "${item?.discount}折" else "优惠${((10f * (10f - (item?.discount ?: 10f)))).toInt()}%"
            binding.tvd2.visibility = View.GONE
        }
        // OR-ing the flag leaves it unchanged when a recycled row is bound again. It is also set
        // while tvd2 is GONE.
        binding.tvd2.paintFlags = binding.tvd2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}

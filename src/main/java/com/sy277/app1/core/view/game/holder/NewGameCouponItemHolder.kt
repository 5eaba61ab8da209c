/*
 * Binds one game (GameInfoVo) into a coupon-list row: the icon is loaded with rounded corners
 * through Glide, then the name, a label or launch-time line, the genre text, the number of coupons
 * and their total value are filled in. initView reads the owning NewGameCouponFragment from the
 * holder's tags, so that tag must be set before views are created.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.ItemNewCouponGameBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.core.view.game.NewGameCouponFragment

class NewGameCouponItemHolder(c: Context?) :
    AbsItemHolder<GameInfoVo, NewGameCouponItemHolder.VHolder>(c) {
    lateinit var mFragment: NewGameCouponFragment
    val density = ScreenUtils.getScreenDensity()

    override fun getLayoutResId(): Int {
        return R.layout.item_new_coupon_game
    }

    override fun initView(view: View?) {
        super.initView(view)
        // The cast throws if the tag is missing or of another type; mFragment stays unset until
        // this runs.
        mFragment = tags[R.id.tag_fragment] as NewGameCouponFragment
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: GameInfoVo) {
        holder.bd?.run {

            GlideUtils.loadRoundImage(mContext, item.gameicon, icon)

            tvName.text = item.gamename_a

            // fall back to the online time when the game has no label
            var gameLabel = item.first_label?.label_name ?: ""
            // Reset to visible first so that a reused row hidden by an earlier bind shows again.
            tvOnline.visibility = View.VISIBLE
            if (gameLabel.isEmpty()) {
                val onlineTime: String =
                    item.online_time ?: ""
                // With no label and no online time the line is hidden; with online_time "10:00"
                // the text becomes "10:00上线".
                if (onlineTime.isEmpty()) {
                    tvOnline.visibility = View.GONE
                    gameLabel = onlineTime
                } else {
                    tvOnline.visibility = View.VISIBLE
                    gameLabel = onlineTime + "上线"
                }
            }

            tvOnline.text = gameLabel

            tvGenre.text = item.getGenre_str()

            // A null coupon_list counts as zero coupons.
            tvAmount.text = (item.coupon_list?.size ?: 0).toString() + "张"

            tvCoupon.text = "价值" + item.getCoupon_amount() + "元"
        }
    }


    class VHolder(view: View?) : AbsHolder(view) {
        val bd: ItemNewCouponGameBinding? = view?.let { ItemNewCouponGameBinding.bind(it) }
    }

}

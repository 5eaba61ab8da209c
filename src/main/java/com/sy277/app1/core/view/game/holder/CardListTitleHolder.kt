/*
 * Draws the header of the card list as two tabs and a link to the user's own cards. The tab counts
 * and the selected tab are kept in the companion object, so every instance shares them. Tapping a
 * tab updates that shared flag and posts a BooleanEvent on the default EventBus. This holder does
 * not redraw itself after a tap; the new state only shows on its next bind.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.tool.ScreenUtil
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.core.view.user.welfare.GameWelfareFragment
import com.sy277.app.databinding.ItemDetailCardTitleBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.game.BooleanEvent
import com.sy277.app1.model.game.GameCardTitleVo

import org.greenrobot.eventbus.EventBus

class CardListTitleHolder(c: Context) :
    AbsItemHolder<GameCardTitleVo, CardListTitleHolder.VHolder>(c) {
    var density = 0f

    init {
        // Each new holder resets the shared selection to the first tab.
        isNormal = true
        density = ScreenUtil.getScreenDensity(c)
    }

    override fun onBindViewHolder(holder: VHolder, item: GameCardTitleVo) {
        holder.bd?.run {
            // The selected tab is disabled, so tapping it again does nothing; only the other tab
            // can change the selection.
            tvNormal.isEnabled = !isNormal
            tvPurchase.isEnabled = isNormal

            val shapeChecked = getGradientDrawable(true)
            val shapeUncheck = getGradientDrawable(false)

            tvNormal.background = if(isNormal)shapeChecked else shapeUncheck
            tvPurchase.background = if(isNormal)shapeUncheck else shapeChecked
            tvNormal.setTextColor(if(isNormal)Color.WHITE else Color.parseColor("#288dff"))
            tvPurchase.setTextColor(if(isNormal)Color.parseColor("#288dff") else Color.WHITE)
            // The counts come from the shared companion fields, so they must be set before the row
            // is bound.
            tvNormal.text = getS(R.string.putonglibao) + "(" + normal + ")"
            tvPurchase.text = getS(R.string.chongzhilibao) + "(" + purchase + ")"

            tvNormal.setOnClickListener {
                isNormal = true
                EventBus.getDefault().post(BooleanEvent(isNormal))
            }
            tvPurchase.setOnClickListener {
                isNormal = false
                EventBus.getDefault().post(BooleanEvent(isNormal))
            }
            tvMyCard.setOnClickListener {
                // A logged-in user opens the welfare page with argument 1; anyone else goes to the
                // login page.
                if(UserInfoModel.getInstance().isLogined){
                    FragmentHolderActivity.startFragmentInActivity(
                        mContext,
                        GameWelfareFragment.newInstance(1)
                    )
                }else{
                    FragmentHolderActivity.startFragmentInActivity(
                        mContext,
                        LoginFragment.newObj()
                    )
                }

            }

        }
    }

    private fun getGradientDrawable(filled: Boolean): GradientDrawable {
        val mainColor = Color.parseColor("#288dff")
        val shape = GradientDrawable()
        shape.cornerRadius = (24 * density)
        shape.setColor(if(filled) mainColor else Color.WHITE)
        // The stroke width is the density cut down to an integer, so 2.75 gives 2 px, and a
        // density below 1 gives no stroke.
        shape.setStroke((density).toInt(), mainColor)
        return shape
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_detail_card_title
    }

    override fun createViewHolder(view: View): VHolder {
        return VHolder(view)
    }

    class VHolder(view: View?) : AbsHolder(view) {
        val bd = if (view != null) ItemDetailCardTitleBinding.bind(view) else null
    }

    companion object {
        /**
         * Shared across all instances and written from outside this holder as well as by the tab
         * taps.
         */
        var normal = 0
        var purchase = 0
        var isNormal = true
    }
}

/*
 * Binds a header row of a coupon list: the item's type picks one of five title strings and decides
 * whether a right-hand action text is shown. Types 2 to 5 show the action and attach a click
 * listener that reads UserInfoModel's login state at click time. A logged-in user goes to
 * JPPlusActivity for types 2, 4 and 5, or to CommunityIntegralMallFragment for type 3, and anyone
 * else is sent to LoginFragment. VHolder creates the view binding once, and onBindViewHolder reads
 * it from there.
 */
package com.sy277.app.core.view.coupon.holder

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.coupon.CouponTitleVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.databinding.ItemCouponTitleBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.jp.JPPlusActivity

class CouponTitleHolder(context: Context?) :
    AbsItemHolder<CouponTitleVo, CouponTitleHolder.VHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_coupon_title

    override fun createViewHolder(view: View): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: CouponTitleVo) {
        // vb is null only when VHolder was built with a null view; the safe call then skips the
        // whole bind and nothing on the row is set here.
        holder.vb?.apply {
            // Each branch sets both the title and the action visibility, so a recycled row that
            // moves between types 1 to 5 carries no leftover state; a type outside 1 to 5 matches
            // no branch and leaves the row as it was last bound.
            when (item.type) {
                1 -> {
                    tvTitle.text = getS(R.string.xianshiqiangquan)
                    // A listener from an earlier bind stays attached, but a GONE view cannot be
                    // clicked.
                    tvAction.visibility = View.GONE
                }
                2 -> {
                    tvTitle.text = getS(R.string.huiyuantehui)
                    tvAction.visibility = View.VISIBLE
                    tvAction.text = getS(R.string.action_vip)
                    // Login is checked inside the listener, so logging in after the row was bound
                    // takes effect without a rebind.
                    tvAction.setOnClickListener {
                        if (UserInfoModel.getInstance().isLogined) {
                            JPPlusActivity.jump(mContext)
                        } else {
                            FragmentHolderActivity.startFragmentInActivity(
                                mContext,
                                LoginFragment.newObj()
                            )
                        }
                    }
                }
                3 -> {
                    tvTitle.text = getS(R.string.jifenduihuan)
                    tvAction.visibility = View.VISIBLE
                    tvAction.text = getS(R.string.action_integral)
                    tvAction.setOnClickListener {
                        if (UserInfoModel.getInstance().isLogined) {
                            FragmentHolderActivity.startFragmentInActivity(
                                mContext,
                                CommunityIntegralMallFragment()
                            )
                        } else {
                            FragmentHolderActivity.startFragmentInActivity(
                                mContext,
                                LoginFragment.newObj()
                            )
                        }
                    }
                }
                4 -> {
                    tvTitle.text = getS(R.string.zhouzhouling)
                    tvAction.visibility = View.VISIBLE
                    tvAction.text = getS(R.string.action_vip)
                    tvAction.setOnClickListener {
                        if (UserInfoModel.getInstance().isLogined) {
                            JPPlusActivity.jump(mContext)
                        } else {
                            FragmentHolderActivity.startFragmentInActivity(
                                mContext,
                                LoginFragment.newObj()
                            )
                        }
                    }
                }
                5 -> {
                    tvTitle.text = getS(R.string.yueyueling)
                    tvAction.visibility = View.VISIBLE
                    tvAction.text = getS(R.string.action_vip)
                    tvAction.setOnClickListener {
                        if (UserInfoModel.getInstance().isLogined) {
                            JPPlusActivity.jump(mContext)
                        } else {
                            FragmentHolderActivity.startFragmentInActivity(
                                mContext,
                                LoginFragment.newObj()
                            )
                        }
                    }
                }
            }
        }
    }

    class VHolder(v: View?) : AbsHolder(v) {
        /**
         * Nullable because the constructor accepts a null view; it stays null in that case.
         */
        var vb: ItemCouponTitleBinding? = null

        init {
            if (v != null) {
                vb = ItemCouponTitleBinding.bind(v)
            }
        }
    }
}

/*
 * Shows a row of entry shortcuts and turns a tap on one of them into navigation. createViewHolder
 * wraps the item_enter_compose view in EnterVHolder, which binds ItemEnterComposeBinding once.
 * onBindViewHolder then hands the EnterVo and a callback to the binding's el through setDataAndCB.
 * The callback receives a menu id. It either starts an activity directly or passes a new fragment
 * to FragmentHolderActivity. For ids 3, 5, 7 and 9 it first checks UserInfoModel's login flag and
 * opens LoginActivity when the user is not logged in.
 */
package com.sy277.app1.core.view.main.holder

import android.content.Context
import android.content.Intent
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.task.NewTaskCenterFragment
import com.sy277.app.core.view.coupon.CouponFragment
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.core.view.transaction.TransactionMainFragment
import com.sy277.app.databinding.ItemEnterComposeBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.rebate.AutoRebateFragment
import com.sy277.app1.model.main.recommend.EnterVo
import com.sy277.jp.JPPlusActivity
import com.sy277.v21.ui.Active648Fragment
import com.sy277.v21.ui.NewDiscountFragment
import com.sy277.v21.ui.NewGameListFragment
import com.sy277.v26.compose.ComposeNewGameActivity

/**
 * Item holder typed on EnterVo; every navigation branch below starts from mContext.
 */
class EnterItemHolder(context: Context) :
    AbsItemHolder<EnterVo, EnterItemHolder.EnterVHolder>(context) {

    /**
     * Each bind replaces the item and the callback on el. If the binding is null, the safe calls
     * make this bind do nothing.
     */
    override fun onBindViewHolder(holder: EnterVHolder, item: EnterVo) {
        // The lambda runs later, on a tap, not during binding. Ids without a branch, meaning
        // anything outside 1 to 9, reach the empty else and do nothing.
        holder.bd?.el?.setDataAndCB(item) { menu_id: Int ->
            when (menu_id) {
                1 -> {//申请游戏
                    mContext.startActivity(
                        Intent(
                            mContext,
                            ComposeNewGameActivity::class.java
                        )
                    )
                }

                // The ungated branches, ids 1, 2, 4, 6 and 8, open their target whatever the login
                // state.
                2 -> {//新游上架
                    // Each tap builds a fresh fragment instance, so no fragment state carries over
                    // from an earlier tap.
                    FragmentHolderActivity.startFragmentInActivity(
                        mContext,
                        NewGameListFragment()
                    )
                }

                3 -> {//会员专区
                    // A logged-out user gets LoginActivity instead of the target. The same check
                    // guards ids 5, 7 and 9.
                    if (UserInfoModel.getInstance().isLogined) {
                        JPPlusActivity.jump(mContext)
                    } else {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                LoginActivity::class.java
                            )
                        )
                    }
                }

                4 -> {//每日礼包
                    FragmentHolderActivity.startFragmentInActivity(
                        mContext,
                        NewDiscountFragment()
                    )
                }

                // Coupons need a logged-in user, so the login check comes before the fragment is
                // created.
                5 -> {//优惠卷
                    if (UserInfoModel.getInstance().isLogined) {
                        FragmentHolderActivity.startFragmentInActivity(
                            mContext,
                            CouponFragment()
                        )
                    } else {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                LoginActivity::class.java
                            )
                        )
                    }
                }

                6 -> {//游戏交易
                    FragmentHolderActivity.startFragmentInActivity(
                        mContext,
                        TransactionMainFragment()
                    )
                }

                7 -> {//任务中心
                    // The task center is gated on the same login flag as ids 3, 5 and 9.
                    if (UserInfoModel.getInstance().isLogined) {
                        FragmentHolderActivity.startFragmentInActivity(
                            mContext,
                            NewTaskCenterFragment()
                        )
                    } else {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                LoginActivity::class.java
                            )
                        )
                    }
                }

                8 -> {//648盲盒
                    FragmentHolderActivity.startFragmentInActivity(
                        mContext,
                        Active648Fragment()
                    )
                }

                9 -> {//游戏返利
                    // The last gated id; a logged-out tap opens LoginActivity and nothing else.
                    if (UserInfoModel.getInstance().isLogined) {
                        FragmentHolderActivity.startFragmentInActivity(
                            mContext,
                            AutoRebateFragment()
                        )
                    } else {
                        mContext.startActivity(
                            Intent(
                                mContext,
                                LoginActivity::class.java
                            )
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * ItemEnterComposeBinding is generated from this layout, so the layout must contain the view
     * exposed as el.
     */
    override fun getLayoutResId(): Int = R.layout.item_enter_compose

    override fun createViewHolder(itemView: View?): EnterVHolder = EnterVHolder(itemView)

    /**
     * Inner class, so each holder keeps a reference to its EnterItemHolder.
     */
    inner class EnterVHolder(itemView: View?) : AbsHolder(itemView) {
        // Null only when the holder was built without a view. onBindViewHolder guards every use
        // with safe calls.
        val bd: ItemEnterComposeBinding?

        init {
            // bind() runs once per holder, so later binds reuse the binding instead of looking
            // views up again.
            bd = if (itemView == null) null else ItemEnterComposeBinding.bind(itemView)
        }
    }
}

/*
 * Shows coupon sections as one flat list: each section adds a title row followed by its games, and
 * the adapter chooses the holder by the row's class. Loading starts on the lazy first show and
 * runs again on pull-to-refresh. There is no paging.
 */
package com.sy277.app1.core.view.game

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.coupon.CouponCenterVo
import com.sy277.app.core.data.model.coupon.CouponTitleVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.coupon.holder.CouponTitleHolder
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app1.core.view.game.holder.NewGameCouponItemHolder

/**
 * 领券中心: the server's coupon sections, each under its title, with the games whose coupons it offers.
 */
open class NewGameCouponFragment : BaseListFragment<GameViewModel>() {

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(R.string.enter_coupon)
        // All sections arrive in a single response, so there is no further page to load.
        setLoadingMoreEnabled(false)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    /**
     * Rows are matched to holders by class: CouponTitleVo goes to the title holder and GameInfoVo
     * to the game holder.
     */
    override fun createAdapter(): BaseRecyclerAdapter<*> = BaseRecyclerAdapter.Builder<Any>()
        .bind(CouponTitleVo::class.java, CouponTitleHolder(_mActivity))
        .bind(GameInfoVo::class.java, NewGameCouponItemHolder(_mActivity))
        .build()
        .setTag(R.id.tag_fragment, this)

    override fun lazyLoad() = onRefresh()

    override fun onRefresh() {
        mViewModel.getCouponCenter(object : OnBaseCallback<CouponCenterVo>() {
            // Ends the refresh and load-more indicator once the request finishes.
            override fun onAfter() = refreshAndLoadMoreComplete()

            override fun onSuccess(data: CouponCenterVo?) {
                val sections = data?.data
                // A failed state or missing sections leaves the rows shown before in place; only
                // the server's message, if there is one, is shown as a toast.
                if (data == null || !data.isStateOK || sections == null) {
                    data?.msg?.let { ToastT.error(it) }
                    return
                }
                // The list is cleared only after good data has arrived, so a refresh replaces the
                // rows instead of appending to them.
                clearData()
                sections.forEach {
                    addData(CouponTitleVo(it.type))
                    // A section without a list still shows its title row.
                    it.list?.let { games -> addAllData(games) }
                }
                notifyData()
            }
        })
    }
}

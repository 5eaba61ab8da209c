/*
 * Shows the home list, loaded page by page through HomeViewModel. On the first page the list is
 * rebuilt with the optional menu block and H5 block ahead of the games, while later pages only
 * append games. The adapter maps each data class to its row holder, and paging stops once a page
 * comes back short.
 */
package com.sy277.app.core.view.main

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.mainpage.HomePageVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.main.HomeViewModel
import com.sy277.app1.core.view.main.holder.EnterItemHolder
import com.sy277.app1.model.main.recommend.EnterVo
import com.sy277.v26.holder.GameCollectionItemHolder
import com.sy277.v26.holder.H5DataVo
import com.sy277.v26.holder.JPH5Holder

/**
 * The 首页 tab: the server's menu and H5 block, then its games page by page.
 */
class HomeFragment : BaseListFragment<HomeViewModel>() {

    override fun getLayoutResId(): Int = R.layout.fragment_home

    override fun getStateEventKey(): Any? = null

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    override fun createAdapter(): BaseRecyclerAdapter<*> = BaseRecyclerAdapter.Builder<Any>()
        .bind(EnterVo::class.java, EnterItemHolder(_mActivity))
        .bind(GameInfoVo::class.java, GameCollectionItemHolder(_mActivity))
        .bind(H5DataVo::class.java, JPH5Holder(_mActivity))
        .build()
        .setTag(R.id.tag_fragment, this)

    /**
     * The first load on showing goes through onRefresh, the same entry as a pull-down refresh.
     */
    override fun lazyLoad() = onRefresh()

    override fun getData() {
        mViewModel.getHomePage(page, PAGE_COUNT, object : OnBaseCallback<HomePageVo>() {
            override fun onAfter() = refreshAndLoadMoreComplete()

            override fun onSuccess(data: HomePageVo?) {
                val d = data?.data
                val list = d?.list
                // A null reply, a non-OK state, or missing data or list all count as a failure,
                // reported with the server message when there is one.
                if (data == null || !data.isStateOK || d == null || list == null) {
                    loadFailed(data?.msg)
                    return
                }
                // Page 1 replaces the whole list, so the two blocks sit at the top once; each is
                // skipped when it carries no entries.
                if (page == 1) {
                    clearData()
                    d.enter?.takeIf { !it.data.isNullOrEmpty() }?.let { addData(it) }
                    d.h5?.takeIf { !it.recommendList.isNullOrEmpty() || !it.playedList.isNullOrEmpty() }?.let { addData(it) }
                }
                addAllData(list)
                // A page shorter than PAGE_COUNT is the last: 12 games asked and 7 returned turns
                // further loading off, while exactly 12 keeps it on.
                mRecyclerView.setNoMore(list.size < PAGE_COUNT)
                notifyData()
            }
        })
    }

    companion object {
        private const val PAGE_COUNT = 12
    }
}

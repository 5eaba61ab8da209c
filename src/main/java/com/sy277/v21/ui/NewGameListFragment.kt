/*
 * Pages through the repository's xysf release list. Each response groups games into sections,
 * which are flattened into one list of GameFirstItemVo rows. lazyLoad starts with a refresh, and
 * the base list's page number is passed to each request.
 */
package com.sy277.v21.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mvvm.base.AbsViewModel
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app1.core.view.game.holder.GameFirstNormalItemHolder
import com.sy277.app1.model.game.GameFirstVo
import com.sy277.v26.model.GameFirstItemVo
import com.sy277.v26.vm.NewGameRepository

/**
 * 新游上架: the released games, newest first, page by page, from the same release list as the
 * new-games page.
 */
class NewGameListFragment : BaseListFragment<AbsViewModel<*>>() {

    private val repo = NewGameRepository()
    override fun getStateEventKey(): Any? = null

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    override fun createAdapter(): BaseRecyclerAdapter<*> = BaseRecyclerAdapter.Builder<Any>()
        .bind(GameFirstItemVo::class.java, GameFirstNormalItemHolder(_mActivity))
        .build()
        .setTag(R.id.tag_fragment, this)

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(R.string.enter_new_game_list)
    }

    override fun lazyLoad() = onRefresh()

    override fun getData() {
        repo.xysf(page, object : OnBaseCallback<GameFirstVo>() {
            // Ends the refresh and load-more indicators once the request finishes.
            override fun onAfter() = refreshAndLoadMoreComplete()

            override fun onSuccess(data: GameFirstVo?) {
                if (data == null || !data.isStateOK) {
                    loadFailed(data?.msg)
                    return
                }
                // Null sections and null section lists count as empty; for example, sections of 3
                // and 2 games give 5 rows.
                val list = data.data.orEmpty().flatMap { it.list.orEmpty() }.map { GameFirstItemVo(it) }
                if (page == 1) clearData()
                addAllData(list)
                // Paging ends only on an empty page, because the sections give no fixed page
                // length to compare with.
                mRecyclerView.setNoMore(list.isEmpty())
                notifyData()
            }
        })
    }
}

/*
 * Lists the games of one genre, twelve per page, with the genre tabs built from the genre list
 * that the same response carries. The shared defaultGenreId picks the genre: a tab tap sets it and
 * refreshes the list, and the list also refreshes when the fragment becomes visible again after
 * something else changed it. Each successful response records its genre in shownGenreId, which
 * both gates that refresh and marks the highlighted tab.
 */
package com.sy277.v21.ui

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.mainpage.FindGameListVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.main.HomeViewModel
import com.sy277.app1.model.main.recommend.RecommendGenreVo
import com.sy277.v26.holder.GameCollectionItemHolder

/**
 * The find tab's game center: the server's genres on top, the games of the chosen one below, page by page.
 */
class NewFindGameCenterFragment : BaseListFragment<HomeViewModel>() {

    companion object {
        /** The genre shown; others (e.g. a home genre tile) set it before the find tab opens. */
        var defaultGenreId = "0"
        /**
         * Page size; a page shorter than this ends paging.
         */
        private const val PAGE_COUNT = 12
    }

    /**
     * Null until the first successful load, so onSupportVisible does not refresh before lazyLoad's
     * first request has returned.
     */
    private var shownGenreId: String? = null
    private var genres: List<RecommendGenreVo> = emptyList()

    override fun getLayoutResId(): Int = R.layout.fragment_find_game

    override fun getStateEventKey(): Any? = null

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    override fun createAdapter(): BaseRecyclerAdapter<*> = BaseRecyclerAdapter.Builder<Any>()
        .bind(GameInfoVo::class.java, GameCollectionItemHolder(_mActivity))
        .build()
        .setTag(R.id.tag_fragment, this)

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (shownGenreId != null && shownGenreId != defaultGenreId) onRefresh()
    }

    override fun lazyLoad() = onRefresh()

    override fun getData() {
        // Read once before the request, so shownGenreId is set to the genre this response was
        // actually asked for.
        val genreId = defaultGenreId
        mViewModel.getGameList(genreId, page, PAGE_COUNT, object : OnBaseCallback<FindGameListVo>() {
            override fun onAfter() = refreshAndLoadMoreComplete()

            override fun onSuccess(data: FindGameListVo?) {
                val d = data?.data
                if (data == null || !data.isStateOK || d == null) {
                    loadFailed(data?.msg)
                    return
                }
                val list = d.list.orEmpty()
                // A response without genre_list keeps the tabs from the earlier response.
                d.genre_list?.let { genres = it }
                shownGenreId = genreId
                showGenres()
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) clearData()
                addAllData(list)
                // For example, 12 items keep load-more on, while 7 items mark the end.
                mRecyclerView.setNoMore(list.size < PAGE_COUNT)
                notifyData()
            }
        })
    }

    /** One tab per genre, the shown one highlighted; a tap shows that genre's games. */
    private fun showGenres() {
        val row = rootView.findViewById<LinearLayout>(R.id.ll_genre)
        // Cleared first because every successful page, not only the first, rebuilds the row.
        row.removeAllViews()
        val pad = (12 * density).toInt()
        genres.forEach { g ->
            row.addView(TextView(_mActivity).apply {
                text = g.genre_name
                gravity = Gravity.CENTER
                setPadding(pad, pad / 2, pad, pad / 2)
                val selected = g.genre_id == shownGenreId
                setTextColor(ContextCompat.getColor(_mActivity, if (selected) R.color.main else R.color.c6))
                paint.isFakeBoldText = selected
                setOnClickListener {
                    // A genre without an id falls back to "0", the same value defaultGenreId
                    // starts with.
                    defaultGenreId = g.genre_id ?: "0"
                    onRefresh()
                }
            })
        }
    }
}

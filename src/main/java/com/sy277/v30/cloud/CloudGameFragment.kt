/*
 * Shows the cloud-game tab as a RecyclerView list with four row types, each bound to its holder.
 * On lazy load, a cached first page is shown if there is one, then onRefresh asks the server.
 * getData fetches page by page: page 1 replaces the video and the games and is written back to the
 * cache, and later pages are added to the end. showList rebuilds every row from the held video,
 * the games and the local play history. It runs again when the tab becomes visible or the user
 * logs in again.
 */
package com.sy277.v30.cloud

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.db.table.hisotry.HistoryDbHelper
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.data.model.game.VideoItemVo
import com.sy277.app1.model.main.recommend.CloudGameHistoryVo
import com.sy277.v28.utils.MMKVCache
import com.sy277.v30.cloud.model.CloudGameListVo
import com.sy277.v30.cloud.model.CloudGameViewModel
import com.sy277.v30.cloud.model.CloudTitleVo
import com.sy277.v30.cloud.vh.CloudAdHolder
import com.sy277.v30.cloud.vh.CloudGameItemHolder
import com.sy277.v30.cloud.vh.CloudHistoryHolder
import com.sy277.v30.cloud.vh.CloudTitleHolder

/**
 * The 云游戏 tab: the video cards, the cloud games the user played, and the server's cloud games
 * page by page. The first page is kept for an hour and shown at once while it is fetched again.
 */
class CloudGameFragment : BaseListFragment<CloudGameViewModel>() {

    /**
     * The video cards from the last first page. They stay across later pages, and showList turns
     * them into rows.
     */
    private var video: VideoItemVo? = null
    /**
     * Every game loaded so far, in page order. The list is cleared when page 1 arrives.
     */
    private val games = mutableListOf<GameInfoVo>()

    override fun getLayoutResId(): Int = R.layout.fragment_cloud_game

    override fun getStateEventKey(): Any? = null

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    /**
     * Each row's class chooses its holder, so every object added in showList must be one of these
     * four types.
     */
    override fun createAdapter(): BaseRecyclerAdapter<*> = BaseRecyclerAdapter.Builder<Any>()
        .bind(CloudTitleVo::class.java, CloudTitleHolder(_mActivity))
        .bind(VideoItemVo::class.java, CloudAdHolder(_mActivity))
        .bind(CloudGameHistoryVo::class.java, CloudHistoryHolder(_mActivity))
        .bind(GameInfoVo::class.java, CloudGameItemHolder(_mActivity))
        .build()
        .setTag(R.id.tag_fragment, this)

    override fun lazyLoad() {
        // When nothing is cached the read yields null and nothing is shown before the request.
        // Otherwise the cached page fills the list until the fresh reply replaces it.
        MMKVCache.cache.readCache<CloudGameListVo.DataBean>(CACHE, CloudGameListVo.DataBean::class.java)?.let { show(it) }
        onRefresh()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Rebuilds the rows on each return to the tab, so the play history includes games played
        // since.
        showList()
    }

    override fun onUserReLogin() {
        showList()
    }

    override fun getData() {
        mViewModel.getCloudGameList(page, PAGE_COUNT, object : OnBaseCallback<CloudGameListVo>() {
            // Ends the refresh and load-more state once the request is over.
            override fun onAfter() = refreshAndLoadMoreComplete()

            override fun onSuccess(data: CloudGameListVo?) {
                val d = data?.data
                // A null reply, a state that is not OK, or a reply without data all count as
                // failure, shown with the server's message if there is one.
                if (data == null || !data.isStateOK || d == null) {
                    loadFailed(data?.msg)
                    return
                }
                // Only page 1 is cached, since that is what lazyLoad shows first.
                if (page == 1) MMKVCache.cache.writeCache(CACHE, d)
                show(d)
            }
        })
    }

    private fun show(d: CloudGameListVo.DataBean) {
        val list = d.list.orEmpty()
        // Page 1 starts over: the video is replaced, even by null, and the earlier games are
        // dropped.
        if (page == 1) {
            video = d.video
            games.clear()
        }
        games.addAll(list)
        // A short page marks the end. With PAGE_COUNT 12, a page of 7 games turns off loading
        // more, but a full page of 12 leaves it on, so a total that is an exact multiple of 12
        // costs one more request.
        mRecyclerView.setNoMore(list.size < PAGE_COUNT)
        showList()
    }

    /** Lays out the rows: the video cards, the user's cloud games, then all the cloud games. */
    private fun showList() {
        // This can run from onSupportVisible before the adapter exists, and then there is nothing
        // to fill.
        if (mAdapter == null) return
        clearData()
        // The video section, title included, appears only when it has cards.
        video?.takeIf { it.list.isNotEmpty() }?.let {
            addData(CloudTitleVo(getS(R.string.cloud_recommend)))
            addData(it)
        }
        // History is read from the local database for the logged-in user only, each time the rows
        // are rebuilt.
        UserInfoModel.getInstance().userInfo?.let { user ->
            val history = HistoryDbHelper().list(user.uid)
            if (history.isNotEmpty()) {
                addData(CloudTitleVo(getS(R.string.cloud_history)))
                addData(CloudGameHistoryVo(history))
            }
        }
        if (games.isNotEmpty()) {
            addData(CloudTitleVo(getS(R.string.cloud_all)))
            addAllData(games)
        }
        // All rows are cleared and added again, then the adapter is notified once.
        notifyData()
    }

    companion object {
        private const val PAGE_COUNT = 12
        private const val CACHE = "cloud_game_list"
    }
}

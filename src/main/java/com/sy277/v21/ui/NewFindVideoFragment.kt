/*
 * Shows a vertical ViewPager2 of videos from the view model, ten per request, and appends each
 * page to the adapter's list. The first load waits until the fragment is first visible. After
 * that, landing on the last item requests the next page unless the previous page came back short.
 * The adapter's like, comment and share callbacks are wired here: like and comment first pass
 * checkLogin, and a successful like rewrites that item in place.
 */
package com.sy277.v21.ui

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.mainpage.VideoListVo
import com.sy277.app.core.data.repository.game.GameRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.comment.WriteCommentsFragment
import com.sy277.app.core.vm.main.HomeViewModel
import com.sy277.app1.utils.ShareUtils
import com.sy277.v21.ui.adapter.VideoAdapter

/**
 * The find tab's video feed: one game's video a page, swiped up; the next page of games comes at the last one.
 */
class NewFindVideoFragment : BaseFragment<HomeViewModel>() {

    private val adapter = VideoAdapter()
    /**
     * The last page loaded. The request asks for page + 1, and page advances only on a good
     * response, so the next try after a failure asks for the same number again.
     */
    private var page = 0
    /**
     * Set when a page returns fewer than PAGE_COUNT items, for example 4 of 10.
     */
    private var noMore = false
    /**
     * Limits the initial load to the first time the fragment becomes visible.
     */
    private var loaded = false

    override fun getLayoutResId(): Int = R.layout.fragment_find_video

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        val vp = rootView.findViewById<ViewPager2>(R.id.vp)
        vp.orientation = ViewPager2.ORIENTATION_VERTICAL
        vp.adapter = adapter
        adapter.likeCB = { data, position ->
            if (checkLogin()) GameRepository().setGameFavorite(data.gameid ?: 0, data.game_type ?: 1, object : OnBaseCallback<BaseVo>() {
                override fun onSuccess(baseVo: BaseVo) {
                    if (!baseVo.isStateOK) return ToastT.error(baseVo.msg)
                    // Replaces the item with a copy marked liked and with its count one higher,
                    // then redraws only that row.
                    adapter.list[position] = data.copy(is_favorite = 1, favorite_count = data.favorite_count + 1)
                    adapter.notifyItemChanged(position)
                }
            })
        }
        adapter.commentCB = { data, _ ->
            if (checkLogin()) FragmentHolderActivity.startFragmentInActivity(_mActivity, WriteCommentsFragment.newInstance(data.gameid.toString(), data.gamename_a))
        }
        // The share text is the share_content string with each # replaced by the game's name, or
        // removed when there is no name.
        adapter.shareCB = { ShareUtils().share(_mActivity, getS(R.string.share_content).replace("#", it.gamename_a ?: "")) }
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Requests more when the user lands on the last item, for example position 9 of
                // 10.
                if (position == adapter.itemCount - 1 && !noMore) getData()
            }
        })
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (loaded) return
        loaded = true
        getData()
    }

    private fun getData() {
        mViewModel.getVideoList(page + 1, PAGE_COUNT, object : OnBaseCallback<VideoListVo>() {
            override fun onSuccess(data: VideoListVo?) {
                val list = data?.data
                if (data == null || !data.isStateOK || list == null) {
                    data?.msg?.let { ToastT.error(it) }
                    return
                }
                page++
                noMore = list.size < PAGE_COUNT
                // Only the appended range is announced, starting at the old size; for example,
                // items 10 to 19 after a first page of 10.
                val start = adapter.list.size
                adapter.list.addAll(list)
                adapter.notifyItemRangeInserted(start, list.size)
            }
        })
    }

    companion object {
        private const val PAGE_COUNT = 10
    }
}

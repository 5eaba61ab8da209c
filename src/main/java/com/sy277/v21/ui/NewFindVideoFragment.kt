package com.sy277.v21.ui

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.mainpage.VideoListVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.main.HomeViewModel
import com.sy277.v21.ui.adapter.VideoAdapter

/**
 * The find tab's video feed: one game's video a page, swiped up; the next page of games comes at the last one.
 */
class NewFindVideoFragment : BaseFragment<HomeViewModel>() {

    private val adapter = VideoAdapter()
    private var page = 0
    private var noMore = false
    private var loaded = false

    override fun getLayoutResId(): Int = R.layout.fragment_find_video

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        val vp = rootView.findViewById<ViewPager2>(R.id.vp)
        vp.orientation = ViewPager2.ORIENTATION_VERTICAL
        vp.adapter = adapter
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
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

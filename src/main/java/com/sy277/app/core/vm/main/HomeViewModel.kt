/*
 * Passes home page, genre game list and video list requests with their paging arguments straight
 * to HomeRepository, which answers through the given callback.
 */
package com.sy277.app.core.vm.main

import android.app.Application
import com.mvvm.base.AbsViewModel
import com.sy277.app.core.data.model.mainpage.FindGameListVo
import com.sy277.app.core.data.model.mainpage.HomePageVo
import com.sy277.app.core.data.model.mainpage.VideoListVo
import com.sy277.app.core.data.repository.main.HomeRepository
import com.sy277.app.core.inner.OnBaseCallback

class HomeViewModel(application: Application) : AbsViewModel<HomeRepository>(application) {
    /**
     * HomeFragment calls this with page 1 for the first page and a pageCount of 12.
     */
    fun getHomePage(page: Int, pageCount: Int, cb: OnBaseCallback<HomePageVo>) {
        mRepository.getHomePage(page, pageCount, cb)
    }

    fun getGameList(genreId: String, page: Int, pageCount: Int, cb: OnBaseCallback<FindGameListVo>) {
        mRepository.getGameList(genreId, page, pageCount, cb)
    }

    fun getVideoList(page: Int, pageCount: Int, cb: OnBaseCallback<VideoListVo>) {
        mRepository.getVideoList(page, pageCount, cb)
    }
}

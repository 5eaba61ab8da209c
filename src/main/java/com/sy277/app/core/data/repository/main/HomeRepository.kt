package com.sy277.app.core.data.repository.main

import com.sy277.app.core.data.model.mainpage.HomePageVo
import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback

/**
 * The home tab's calls.
 */
class HomeRepository : BaseRepository() {
    fun getHomePage(page: Int, pageCount: Int, cb: OnBaseCallback<HomePageVo>) {
        post("home_page", mapOf("page" to page, "pagecount" to pageCount), HomePageVo::class.java, cb)
    }
}

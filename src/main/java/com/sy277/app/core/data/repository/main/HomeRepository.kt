/*
 * Fetches the home and find tabs' data. Each method is one named post through BaseRepository, with
 * its paging fields, and its reply is read into the tab's own class. The callbacks here are
 * non-null, unlike some other repositories.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.data.model.InitDataVo
import com.sy277.app.core.data.model.mainpage.FindGameListVo
import com.sy277.app.core.data.model.mainpage.HomePageVo
import com.sy277.app.core.data.model.mainpage.VideoListVo
import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback

/**
 * The home and find tabs' calls.
 */
class HomeRepository : BaseRepository() {
    /** The start data: the header's look and its menu row. */
    fun getInitData(cb: OnBaseCallback<InitDataVo>) {
        // No fields of its own: the post carries only api, plus uid and token when logged in.
        post("init", emptyMap(), InitDataVo::class.java, cb)
    }

    fun getHomePage(page: Int, pageCount: Int, cb: OnBaseCallback<HomePageVo>) {
        post("home_page", mapOf("page" to page, "pagecount" to pageCount), HomePageVo::class.java, cb)
    }

    fun getGameList(genreId: String, page: Int, pageCount: Int, cb: OnBaseCallback<FindGameListVo>) {
        // genre_id is passed as the given String, next to the numeric page and pagecount.
        post("game_list", mapOf("genre_id" to genreId, "page" to page, "pagecount" to pageCount), FindGameListVo::class.java, cb)
    }

    fun getVideoList(page: Int, pageCount: Int, cb: OnBaseCallback<VideoListVo>) {
        post("video_list", mapOf("page" to page, "pagecount" to pageCount), VideoListVo::class.java, cb)
    }
}

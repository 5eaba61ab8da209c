/*
 * Posts the page number and page size to the cloud_game_list call and hands the parsed
 * CloudGameListVo to the callback.
 */
package com.sy277.v30.cloud.model

import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback

/**
 * The cloud-game list call.
 */
class CloudGameRepository : BaseRepository() {
    fun getCloudGameList(page: Int, pageCount: Int, cb: OnBaseCallback<CloudGameListVo>) {
        // page picks which page to fetch, and pagecount sets how many games each page holds.
        post("cloud_game_list", mapOf("page" to page, "pagecount" to pageCount), CloudGameListVo::class.java, cb)
    }
}

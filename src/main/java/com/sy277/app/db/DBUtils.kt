/*
 * Holds one ObjectBox store for the app and returns a typed box for each of four entity types.
 * init must run before any getter, since box is lateinit.
 */
package com.sy277.app.db

import android.app.Application
import com.sy277.app.MyObjectBox
import com.sy277.app.db.table.message.MessageVo
import com.sy277.app.db.table.search.SearchGameVo
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo
import com.sy277.v25.data.AccountInfo
import io.objectbox.Box
import io.objectbox.BoxStore

object DBUtils {
    lateinit var box: BoxStore

    fun init(app: Application) {
        box = MyObjectBox.builder().androidContext(app).build()
    }

    /**
     * Each getter calls boxFor on every use rather than caching the box.
     */
    fun getMessageBox(): Box<MessageVo> = box.boxFor(MessageVo::class.java)
    fun getSearchBox(): Box<SearchGameVo> = box.boxFor(SearchGameVo::class.java)
    fun getAccountBox(): Box<AccountInfo> = box.boxFor(AccountInfo::class.java)
    fun getCloudHistoryBox(): Box<HistoryCloudGameVo> = box.boxFor(HistoryCloudGameVo::class.java)
}

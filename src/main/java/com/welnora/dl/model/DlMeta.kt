/*
 * Stores what is known about a downloadable item, keyed by its game id in DlDB. create is the
 * checked entry point: it rejects a bad url or an id of zero or less, then reuses any saved record
 * for that id. Only when none exists does it build a new one and save it, so later calls with
 * different fields return the first saved values.
 */
package com.welnora.dl.model

import com.welnora.dl.db.DlDB
import com.welnora.dl.utils.DlRegexUtils
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.security.InvalidParameterException

@Entity
data class DlMeta(
    @Id(assignable = false)
    var id: Long = 0,
    var url: String = "",
    var name1: String = "",
    var name2: String = "",
    var icon: String = "",
    var genre: String = "",
    var type: Int = 0,
    var packageName: String = ""
) {
    companion object {
        @Throws(InvalidParameterException::class)
        fun create(
            gameId: Long,
            url: String,
            name1: String,
            name2: String,
            icon: String,
            genre: String,
            type: Int,
            packageName: String
        ): DlMeta {
            // For example, gameId 0 or a url that DlRegexUtils rejects throws
            // InvalidParameterException before the database is touched.
            if (!DlRegexUtils.isUrl(url) || gameId <= 0) {
                throw InvalidParameterException("url or tag error !")
            }
            return DlDB.queryMeta(gameId)
                ?: DlMeta(gameId, url, name1, name2, icon, genre, type, packageName).also { it.save2db() }
        }
    }

    fun save2db() {
        DlDB.insertMeta(this)
    }
}

package com.sy277.app.db.table.search

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A search-history entry: the name that was searched.
 */
@Entity
data class SearchGameVo(
    @Id
    var id: Long = 0,
    var name: String = ""
)

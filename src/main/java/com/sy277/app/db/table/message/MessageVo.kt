/*
 * An ObjectBox entity whose only property is its Long ID.
 */
package com.sy277.app.db.table.message

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class MessageVo(
    @Id
    var id: Long = 0
)

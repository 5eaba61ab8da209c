package com.sy277.v25.data

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * An account that logged in on this device, with the time of its last login.
 */
@Entity
data class AccountInfo(
    @Id
    var id: Long = 0,
    var uid: Int = 0,
    var username: String = "",
    var time: Long = 0,
    var mobile: String = ""
)

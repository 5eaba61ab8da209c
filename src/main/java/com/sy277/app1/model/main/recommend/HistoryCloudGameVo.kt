package com.sy277.app1.model.main.recommend

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A cloud game the user played; hsId is the game's cloud id.
 */
@Entity
data class HistoryCloudGameVo(
    var gameName: String = "",
    var genre: String = "",
    var icon: String = "",
    var isLandscape: Boolean = true,
    var uid: Int = 0,
    var time: Long = 0,
    var hsId: String = "",
    var gameId: Int = 0,
    var gameType: Int = 0,
    @Id
    var id: Long = 0
)

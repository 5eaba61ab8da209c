package com.sy277.app.db.table.hisotry

import com.sy277.app.db.DBUtils
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo

/**
 * The cloud games each user played: one row per user and game, kept in the app's store.
 */
class HistoryDbHelper {

    private val box get() = DBUtils.getCloudHistoryBox()

    /** Stores a play; a game played before keeps its row, which takes the new data and time. */
    fun save(vo: HistoryCloudGameVo) {
        // Reusing the old row's ID makes put overwrite that row instead of adding a second one for
        // the same user and game.
        find(vo.uid, vo.hsId)?.let { vo.id = it.id }
        box.put(vo)
    }

    /** Marks the user's game as played now. */
    fun update(uid: Int, cloudGameId: String) {
        val vo = find(uid, cloudGameId) ?: return
        vo.time = System.currentTimeMillis()
        box.put(vo)
    }

    /** The user's cloud games, the latest played first. */
    fun list(uid: Int): MutableList<HistoryCloudGameVo> =
        box.all.filter { it.uid == uid }.sortedByDescending { it.time }.toMutableList()

    /**
     * Reads every row of every user and filters in memory, so the cost grows with the whole table.
     */
    private fun find(uid: Int, cloudGameId: String) = box.all.firstOrNull { it.uid == uid && it.hsId == cloudGameId }
}

package com.sy277.v24

import com.sy277.app.core.data.model.game.GameInfoVo
import com.welnora.dl.core.DlManager

/**
 * The games' packages as the download engine keeps them: each game's package name, and whether
 * its package still has to be downloaded.
 */
class ApkDBHelper private constructor() {

    fun getPackageName(gameId: Int): String? = DlManager.getPackageName(gameId.toLong())

    /** True while no downloaded package of the game is on the device. */
    fun checkNeed(gameId: Int): Boolean = !DlManager.apkExist(gameId.toLong())

    companion object {
        // The only instance, since the constructor is private.
        private val instance = ApkDBHelper()

        @JvmStatic
        fun getInstance(): ApkDBHelper = instance
    }
}

/** Brings the game's stored download record up to date with the package name the server gives now. */
fun refreshGameDownload(gameId: Int, vo: GameInfoVo) {
    val name = vo.client_package_name
    // With no stored record there is nothing to update.
    val meta = DlManager.getMeta(gameId.toLong()) ?: return
    // A null, empty or unchanged name leaves the record as it is and skips the write.
    if (name.isNullOrEmpty() || name == meta.packageName) return
    meta.packageName = name
    meta.save2db()
}

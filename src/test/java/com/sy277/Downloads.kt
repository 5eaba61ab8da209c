package com.sy277

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.stub.StubServer
import com.welnora.dl.model.DlTask
import com.welnora.dl.utils.DlFolderUtils
import java.io.File

/** The stand-in's games as the app receives them, and the engine's files on disk. */
object Downloads {

    /**
     * Builds the app's model from the server's game, copying the fields listed here; the rest keep
     * their defaults.
     */
    fun vo(id: Int): GameInfoVo {
        val g = StubServer.data.games.first { it.gameid == id }
        return GameInfoVo().apply {
            gameid = g.gameid
            game_type = g.game_type
            gamename_a = g.gamename_a
            gamename_b = g.gamename_b
            gameicon = g.gameicon
            genre_str = g.genre_str
            client_package_name = g.client_package_name
            game_download_url = g.game_download_url
        }
    }

    /**
     * One file per block, named id-index.part with index from 0 to BLOCK_COUNT - 1, e.g. game
     * 1001's block 4 is 1001-4.part.
     */
    fun parts(id: Int): List<File> = (0 until DlTask.BLOCK_COUNT).map { File(DlFolderUtils.downloadFolder, "$id-$it.part") }

    /** The bytes of the game's part files now on disk. */
    fun onDisk(id: Int): Long = parts(id).sumOf { it.length() }

    /**
     * The merged file, e.g. 1001.apk.
     */
    fun apk(id: Int) = File(DlFolderUtils.downloadFolder, "$id.apk")
}

/*
 * Carries the fields needed to download one game, copied from a GameInfoVo, and is Serializable so
 * it can travel in an Intent or Bundle; rawApk is true exactly when ApkDBHelper's checkNeed
 * returns false for the game's id.
 */
package com.sy277.app.core.view.game

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.v24.ApkDBHelper
import java.io.Serializable

class DownloadBean(
    var name: String?,
    var packageName: String?,
    var url: String?,
    var icon: String?,
    var gameId: Int?,
    var rawApk: Boolean
) : Serializable {
    companion object {
        fun from(vo: GameInfoVo): DownloadBean {
            return DownloadBean(
                vo.gamename_a,
                vo.client_package_name,
                vo.game_download_url,
                vo.gameicon,
                vo.gameid,
                !ApkDBHelper.getInstance().checkNeed(vo.gameid)
            )
        }
    }
}

/*
 * Click handler that opens the game detail screen for the captured game's id and game type.
 */
package com.sy277.v26.compose

import com.sy277.app.core.data.model.game.GameInfoVo

internal class GameFirstItemDetailClick(
    private val vo: GameInfoVo,
) : () -> Unit {

    override fun invoke() {
        ComposeNewGameActivity.goGameDetail(vo.gameid, vo.game_type)
    }
}

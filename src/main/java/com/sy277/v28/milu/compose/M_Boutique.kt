/*
 * Passes the boutique games to MiLuHListX and turns each item tap into a game-detail launch.
 * goGameDetail drops any tap within 500 ms of the last accepted one.
 */
package com.sy277.v28.milu.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment

/**
 * Top-level, so every goGameDetail caller shares it. Starting at 0 lets the first tap through.
 */
var lastClick =0L
fun goGameDetail(
        gameId: Int,
        gameType: Int,
        context: Context
) {
    val curTimeMillis = System.currentTimeMillis()
    if (curTimeMillis - lastClick > 500) { // 距离上次点击超过0.5秒
        lastClick = curTimeMillis

        FragmentHolderActivity.startFragmentInActivity(
                context,
                NewGameDetailInfoFragment.newInstance(gameId, gameType)
        )
    }
}

@Composable
fun M_Boutique(list: List<BoutiqueGameVo>) {
    val context = LocalContext.current
    MiLuHListX(
            list = list,
            itemClick = { item ->
                goGameDetail(gameId = item.gameid, gameType = item.game_type, context = context)
            }
    )
}

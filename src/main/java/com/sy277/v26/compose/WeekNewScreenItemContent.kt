/*
 * Renders one lazy-list row by looking up the game at the given index in the shared MutableState
 * and passing it, with that index, to RankGameItem.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameVo

/**
 * 本周新游列表的条目内容
 */
class WeekNewScreenItemContent(
    private val games: MutableState<BoutiqueGameListVo?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // Reading games.value during composition makes the row recompose when the state changes; a
        // null list value gives null, but an index past the list's end throws.
        val gameItem: BoutiqueGameVo? =
            games.value?.list?.get(index)
        // A row whose game is null renders nothing.
        if (gameItem != null) {
            RankGameItem(gameItem, index)
        }
    }
}

/*
 * Renders one lazy-list row from a shared snapshot list: an entry with a non-empty title becomes a
 * time label, and any other entry shows its game item as a game card.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.sy277.app1.model.game.ComposeFirstVo

internal class FirstScreenItemContent(
    private val sfList: SnapshotStateList<ComposeFirstVo>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val sfResp = sfList[index]
        if (!sfResp.title.isNullOrEmpty()) {
            TimeLabel(sfResp.title, index == 0)
        } else {
            // An entry with neither a title nor an item draws nothing, so the row is empty.
            sfResp.item?.let { item ->
                GameFirstItem(item)
            }
        }
    }
}

/*
 * Shows the active-style search result at the given index of the shared list, with a divider after
 * every entry except the last.
 */
package com.sy277.v27.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sy277.app.core.data.model.game.GameInfoVo

@Composable
fun LazyItemScope.SearchResultActiveItem(
    result: SnapshotStateList<GameInfoVo>,
    index:Int
){
    SearchResultActive(result[index])
    if (index < result.size - 1) {
        SearchDivider()
    }
}

/*
 * Draws the game result at an index, then a SearchDivider unless it is the last row; the class and
 * the top-level function do the same work.
 */
package com.sy277.v27.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sy277.app.core.data.model.game.GameInfoVo

class SearchResultGameItem (
    private val results: SnapshotStateList<GameInfoVo>,
) {
    @Composable
    fun LazyItemScope.invoke(idx: Int) {
        // idx must lie within the list's bounds, or the lookup throws.
        SearchResultGame(results[idx])
        // With 3 results, indices 0 and 1 get a divider and index 2 does not.
        if (idx < results.size - 1) SearchDivider()
    }
}

@Composable
fun LazyItemScope.SearchResultGameItem(
    result: SnapshotStateList<GameInfoVo>,
    index:Int
){
    SearchResultGame(vo = result[index])
    if (index < result.size - 1) {
        SearchDivider()
    }
}

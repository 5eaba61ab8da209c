package com.sy277.v27.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sy277.app.core.data.model.game.GameInfoVo

@Composable
fun LazyItemScope.SearchResultGameItem(
    result: SnapshotStateList<GameInfoVo>,
    index:Int
){
    SearchResultGame(vo = result[index])
    // The divider is drawn only between rows, so the last item has none and an empty list never
    // reaches here.
    if (index < result.size - 1) {
        SearchDivider()
    }
}

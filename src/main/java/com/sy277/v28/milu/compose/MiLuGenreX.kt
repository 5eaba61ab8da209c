package com.sy277.v28.milu.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app1.model.main.recommend.RecommendGenreVo

/**
 * Shows genre tiles three per row with side padding; a trailing one or two genres that cannot fill
 * a row are dropped by GridX.
 */
@Composable
fun MiLuGenreX(vo: List<RecommendGenreVo>) {
    GridX(
        size = 3,
        list = vo,
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .wrapContentHeight()
    ) { item, modifier ->
        MiLuGenreXItem(item, modifier)
    }
}

/**
 * Lays out [list] in rows of [size] items each; items that do not fill a whole row are not shown.
 */
@Composable
fun <T> GridX(
    size: Int,
    list: List<T>,
    modifier: Modifier,
    item: @Composable (item: T, modifier: Modifier) -> Unit
) {
    // Integer division drops any partial row: 7 items with size 3 gives 2 rows, so the seventh is
    // never shown. A size of zero throws.
    val rows: Int = list.size / size
    Column(modifier = modifier) {
        repeat(rows) { row ->
            Row(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                repeat(size) {
                    // Index it + row * size stays below rows * size, so it never exceeds the list
                    // bounds.
                    item.invoke(
                        list[it + row * size], Modifier
                            .weight(1F)
                            .wrapContentHeight()
                    )
                }
            }
        }
    }
}

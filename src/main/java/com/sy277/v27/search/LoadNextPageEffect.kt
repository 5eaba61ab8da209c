/*
 * Lazy-item effect that increments the shared page number and then asks the view model for the
 * next page.
 */
package com.sy277.v27.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

class LoadNextPageEffect (
    private val vm: SearchVM,
    private val page: MutableState<Int>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Keyed on Unit, so it runs once each time the item enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            page.value += 1                // 页码 +1
            vm.loadMore()                  // 拉取下一页
        }
    }
}

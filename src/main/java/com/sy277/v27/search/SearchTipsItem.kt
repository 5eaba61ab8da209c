/*
 * Renders a lazy-list item that passes one fixed tip text to SearchResultTips.
 */
package com.sy277.v27.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.SearchTipsItem() {
    SearchResultTips("#上面是全部结果了#")
}

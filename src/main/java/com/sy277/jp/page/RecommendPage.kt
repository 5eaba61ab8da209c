/*
 * RecommendPage is a composable with an empty body, so it emits no UI.
 */
package com.sy277.jp.page

import androidx.compose.runtime.Composable

@Composable
fun RecommendPage() {
}

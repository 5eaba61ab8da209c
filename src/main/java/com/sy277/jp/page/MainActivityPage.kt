/*
 * Composable entry that renders the main fragment page unchanged.
 */
package com.sy277.jp.page

import androidx.compose.runtime.Composable

@Composable
fun MainActivityPage() {
    MainFragmentPage()
}

/*
 * Builds the main screen as a full-size, top-aligned column of status bar, search bar, tab row and
 * tab content, taking the selected page index from the view model returned by viewModel().
 */
package com.sy277.jp.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.jp.component.MainFragmentTabRow
import com.sy277.jp.component.SearchBar
import com.sy277.jp.component.StatusBar
import com.sy277.jp.vm.MainJPVM

@Composable
fun MainFragmentPage(jpvm: MainJPVM = viewModel()) {
    // remember keeps this same tab-state object across recompositions, and the tab row and content
    // both read its value, so they show the same page.
    val state = remember { jpvm.mainTabState }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StatusBar()
        SearchBar()
        MainFragmentTabRow(selectedPage = state.value)
        MainFragmentContent(page = state.value)
    }
}

@Composable
fun MainFragmentContent(page: Int, jpvm: MainJPVM = viewModel()) {
}

/*
 * Shows a loading indicator row. Because the effect is keyed on Unit, the load-more request runs
 * once each time the row enters composition, not on every recomposition.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.sy277.v26.vm.NewGameViewModel

internal class FirstScreenLoadingItem(
    private val vm: NewGameViewModel
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        LoadingIndicator()
        // Loads the next page once the loading row becomes visible
        LaunchedEffect(Unit, FirstScreenLoadMoreEffect(vm))
    }
}

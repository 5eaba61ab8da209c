/*
 * Wraps the view model's load-more call as a suspend block and ignores the coroutine scope it is
 * given.
 */
package com.sy277.v26.compose

import com.sy277.v26.vm.NewGameViewModel

import kotlinx.coroutines.CoroutineScope

internal class FirstScreenLoadMoreEffect(
    private val vm: NewGameViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        vm.xysfLoadMore()
    }
}

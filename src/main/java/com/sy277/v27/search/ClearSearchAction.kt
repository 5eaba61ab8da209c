/*
 * Resets the search box: empties the shared text state, sets the show flag to true, then calls the
 * view model's clearInput.
 */
package com.sy277.v27.search

import androidx.compose.runtime.MutableState

class ClearSearchAction(
    private val vm: SearchVM,
    private val txt: MutableState<String>,
    private val show: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        txt.value = ""
        show.value = true
        vm.clearInput()
    }
}

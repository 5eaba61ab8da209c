/*
 * Callback that sets the shared tab type to 2, then notifies the view model through tabClick.
 */
package com.sy277.v27.search

import androidx.compose.runtime.MutableState

class SelectTab2Action(
    private val vm: SearchVM,
    private val type: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        type.value = 2
        vm.tabClick()
    }
}

/*
 * Zero-argument callback that forwards each call to the view model's clearHistory.
 */
package com.sy277.v27.search

class ClearHistoryAction(
    private val vm: SearchVM,
) : () -> Unit {
    override fun invoke() {
        vm.clearHistory()
    }
}

/*
 * Callback that sets the shared delete flag to true; HideDeleteAction clears it.
 */
package com.sy277.v27.search

import androidx.compose.runtime.MutableState

class ShowDeleteAction(
    private val deleteState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        deleteState.value = true
    }
}

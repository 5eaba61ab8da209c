/*
 * Keyword-submit callback: puts kw into the shared text state, sets the show flag, then triggers
 * the view model's searchClick.
 */
package com.sy277.v27.search

import androidx.compose.runtime.MutableState

class SearchSubmitAction(
    private val vm: SearchVM,
    private val txt: MutableState<String>,
    private val show: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(kw: String) {
        txt.value = kw
        show.value = true
        vm.searchClick()
    }
}

package com.sy277.v27.search

class SearchClickAction(
    private val vm: SearchVM,
) : () -> Unit {
    override fun invoke() {
        // Searches with whatever keyword is already held; no text is changed here.
        vm.searchClick()
    }
}

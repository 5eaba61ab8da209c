/*
 * Pins an element 15.dp from the parent's start edge, centred vertically in the parent.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class SearchResultGameParentStart : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(scope.parent)
        scope.start.linkTo(scope.parent.start, 15.dp)
    }
}

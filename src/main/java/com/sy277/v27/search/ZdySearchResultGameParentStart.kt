/*
 * Pins an element 15.dp from the parent's start edge and centres it vertically in the parent's
 * height.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class ZdySearchResultGameParentStart : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(scope.parent)
        scope.start.linkTo(scope.parent.start, 15.dp)
    }
}

/*
 * Centres an element vertically in the parent and starts it at name's start, so it shares name's
 * left edge.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultGameNameStartParent(private val name: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Vertical position comes from the parent, not from name.
        scope.centerVerticallyTo(scope.parent)
        scope.start.linkTo(
            name.start,
            0.dp
        )
    }
}

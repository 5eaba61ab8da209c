/*
 * Places an element directly against name's end, with no gap, and centres it vertically on name.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultGameNameCenter(private val name: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(name)
        // The 0.dp margin makes it touch name, so the two read as one line of text.
        scope.start.linkTo(
            name.end,
            0.dp
        )
    }
}

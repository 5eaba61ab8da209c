/*
 * Places an element 7.dp after name2's end, centred vertically on name2, so the two form one row.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ZdySearchResultGameName2Start(private val name2: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(name2)
        // Because the start links to name2's end, a wider name2 pushes this element to the right.
        scope.start.linkTo(name2.end, 7.dp)
    }
}

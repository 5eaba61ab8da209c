/*
 * Constraint block that places an element horizontally between the end of the all reference and
 * the start of the done reference, centred vertically on title.
 */
package com.sy277.v27.search

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBetweenAllAndDone (
    private val title: ConstrainedLayoutReference,
    private val all: ConstrainedLayoutReference,
    private val done: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(area: ConstrainScope) {
        area.centerVerticallyTo(title)
        // Both horizontal edges are linked, so the element's position depends on the gap between
        // the two references.
        area.start.linkTo(all.end)
        area.end.linkTo(done.start)
    }
}

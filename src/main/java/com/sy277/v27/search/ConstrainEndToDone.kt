/*
 * Constraint block that pins an element's end to the start of done and centres it vertically on
 * title, leaving its start edge unconstrained.
 */
package com.sy277.v27.search

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainEndToDone (
    private val done: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit{
    override fun invoke(area: ConstrainScope) {
        area.end.linkTo(done.start)
        area.centerVerticallyTo(title)
    }
}

/*
 * Constraint block that aligns an element's end with the parent's end, inset by 5 dp, and centres
 * it vertically on the title reference.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainEndToParent (
    private val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(area: ConstrainScope) {
        area.end.linkTo(area.parent.end, margin = 5.dp)
        area.centerVerticallyTo(title)
    }
}

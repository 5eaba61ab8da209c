/*
 * Places an element 2.dp after tag1's end, centred vertically on des, so it continues a row of
 * tags on des's line.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultGameTag1End(private val des: ConstrainedLayoutReference, private val tag1: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(des)
        // Its horizontal position depends on tag1, so tag1 must be placed first.
        scope.start.linkTo(tag1.end, 2.dp)
    }
}

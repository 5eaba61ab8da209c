/*
 * Places an element 2.dp after tag2's end, centred vertically on des, so it extends the same row
 * of tags.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultGameTag2End(private val des: ConstrainedLayoutReference, private val tag2: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(des)
        // Because the start links to tag2, this element moves whenever tag2's width changes.
        scope.start.linkTo(tag2.end, 2.dp)
    }
}

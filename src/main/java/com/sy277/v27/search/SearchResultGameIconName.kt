/*
 * Places an element 7.dp to the right of icon with its bottom 4.dp above name2's top, stacking it
 * above name2.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultGameIconName(private val icon: ConstrainedLayoutReference, private val name2: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(icon.end, 7.dp)
        // Only bottom is linked, so its height comes from the element's own content.
        scope.bottom.linkTo(name2.top, 4.dp)
    }
}

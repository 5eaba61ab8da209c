/*
 * Places an element 7.dp right of icon with its bottom 4.dp above name2's top, so it sits above
 * name2.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ZdySearchResultGameIconName(private val icon: ConstrainedLayoutReference, private val name2: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(icon.end, 7.dp)
        // The top is left free, so this element grows upward from name2.
        scope.bottom.linkTo(name2.top, 4.dp)
    }
}

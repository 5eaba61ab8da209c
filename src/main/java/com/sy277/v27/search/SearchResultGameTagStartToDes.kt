/*
 * Starts an element exactly at des's start, with no margin, and centres it vertically on des.
 */
package com.sy277.v27.search

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultGameTagStartToDes(private val des: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(des)
        // The default zero margin lines this element up in the same column as des.
        scope.start.linkTo(des.start)
    }
}

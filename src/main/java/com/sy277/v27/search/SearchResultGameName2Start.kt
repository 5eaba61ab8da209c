/*
 * Places an element 7.dp after name2's end, centred vertically on name2, so both share one row.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class SearchResultGameName2Start(private val name2: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Centring on name2 keeps the two aligned even when their heights differ.
        scope.centerVerticallyTo(name2)
        scope.start.linkTo(name2.end, 7.dp)
    }
}

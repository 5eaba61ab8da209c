/*
 * Positions an element just past the referenced tab's end edge with a 2dp gap, vertically centered
 * on that tab.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainBesideNew(
    private val newTab: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(newTab)
        scope.start.linkTo(newTab.end, margin = 2.dp)
    }
}

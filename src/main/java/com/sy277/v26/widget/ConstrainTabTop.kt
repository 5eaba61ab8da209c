/*
 * Centers the underline on the tab that the shared flag selects and places it 2dp below that tab's
 * bottom edge.
 */
package com.sy277.v26.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainTabTop(
    private val isLeft: MutableState<Boolean>,
    private val hotTab: ConstrainedLayoutReference,
    private val newTab: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The horizontal and vertical anchors switch together, so the line never centers on one
        // tab while hanging under the other.
        if (isLeft.value) {
            scope.centerHorizontallyTo(hotTab)
            scope.top.linkTo(hotTab.bottom, margin = 2.dp)
        } else {
            scope.centerHorizontallyTo(newTab)
            scope.top.linkTo(newTab.bottom, margin = 2.dp)
        }
    }
}

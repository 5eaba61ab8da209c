/*
 * Centers a dot horizontally under whichever tab the shared flag selects, and keeps it 1dp above
 * the parent's bottom edge.
 */
package com.sy277.v26.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainTabCenterBottom(
    private val isLeft: MutableState<Boolean>,
    private val hotTab: ConstrainedLayoutReference,
    private val newTab: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Reads the flag on every invocation: true anchors to hotTab and false to newTab, so the
        // anchor follows the flag's value when the constraints are applied.
        if (isLeft.value) {
            scope.centerHorizontallyTo(hotTab)
        } else {
            scope.centerHorizontallyTo(newTab)
        }
        scope.bottom.linkTo(scope.parent.bottom, margin = 1.dp)
    }
}

/*
 * Sets only the start edge, 4dp in from the parent's start, and leaves vertical placement
 * unconstrained.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class GameFirstItemIconStart : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 4.dp)
    }
}

/*
 * Anchors an element 14dp from the parent's start and centers it vertically within the parent.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class GameFirstItemStartCentered : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, margin = 14.dp)
        scope.centerVerticallyTo(scope.parent)
    }
}

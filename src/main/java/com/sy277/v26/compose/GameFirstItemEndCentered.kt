/*
 * Pins an element to the parent's end edge with no margin and centers it vertically in the parent.
 */
package com.sy277.v26.compose

import androidx.constraintlayout.compose.ConstrainScope

internal class GameFirstItemEndCentered : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        scope.centerVerticallyTo(scope.parent)
    }
}

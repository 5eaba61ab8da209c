/*
 * Pins the element's bottom edge to the parent's bottom with no margin.
 */
package com.sy277.v26.widget

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainBottomToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.bottom.linkTo(scope.parent.bottom)
}

/*
 * Centers the element vertically in the parent and leaves horizontal placement to other
 * constraints.
 */
package com.sy277.v26.widget

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainCenterVerticallyInParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.centerVerticallyTo(scope.parent)
}

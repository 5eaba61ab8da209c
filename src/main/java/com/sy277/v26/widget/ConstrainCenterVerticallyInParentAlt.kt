/*
 * Applies the same vertical centering in the parent as ConstrainCenterVerticallyInParent, as a
 * separate object.
 */
package com.sy277.v26.widget

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainCenterVerticallyInParentAlt : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.centerVerticallyTo(scope.parent)
}

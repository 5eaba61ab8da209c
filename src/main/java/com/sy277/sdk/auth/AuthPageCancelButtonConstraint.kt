/*
 * Constraint block that centres the cancel button horizontally in the parent, 100 dp above the
 * parent's bottom edge.
 */
package com.sy277.sdk.auth

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

object AuthPageCancelButtonConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            centerHorizontallyTo(parent)
            bottom.linkTo(parent.bottom, 100.dp)
        }
    }
}

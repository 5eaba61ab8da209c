/*
 * Constraint for a ConstraintLayout child that pins it 20dp from the parent's start and 16dp below
 * the bottom of the given title reference.
 */
package com.sy277.sdk.auth

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AuthPageBelowTitleConstraint(private val titleRef: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrains: ConstrainScope) {
        with(constrains) {
            start.linkTo(parent.start, margin = 20.dp)
            top.linkTo(titleRef.bottom, margin = 16.dp)
        }
    }
}

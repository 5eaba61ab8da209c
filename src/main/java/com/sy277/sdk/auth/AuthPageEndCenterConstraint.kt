/*
 * Places a child 20dp after the end of its left neighbour and centers it vertically on that
 * neighbour, so both sit on one row.
 */
package com.sy277.sdk.auth

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AuthPageEndCenterConstraint(private val leftNeighbor: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrains: ConstrainScope) {
        with(constrains) {
            start.linkTo(leftNeighbor.end, margin = 20.dp)
            centerVerticallyTo(leftNeighbor)
        }
    }
}

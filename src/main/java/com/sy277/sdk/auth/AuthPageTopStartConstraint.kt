/*
 * Shared constraint that anchors a child 20dp from the parent's start and 88dp below the parent's
 * top.
 */
package com.sy277.sdk.auth

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object AuthPageTopStartConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrains: ConstrainScope) {
        with(constrains) {
            start.linkTo(parent.start, margin = 20.dp)
            top.linkTo(parent.top, margin = 88.dp)
        }
    }
}

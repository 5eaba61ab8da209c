/*
 * Centers a child horizontally in the parent and puts its bottom 20dp above the top of the anchor,
 * so the child sits just over that anchor.
 */
package com.sy277.sdk.auth

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AuthPageCenterBelow(private val anchorAbove: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        with(constraints) {
            centerHorizontallyTo(parent)
            bottom.linkTo(anchorAbove.top, margin = 20.dp)
        }
    }
}

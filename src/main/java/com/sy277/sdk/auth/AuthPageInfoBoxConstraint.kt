package com.sy277.sdk.auth

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Lets the info box fill the space between the title above (t2) and the confirm button below (b1),
 * centred across the width.
 */
class AuthPageInfoBoxConstraint(
    private val t2: ConstrainedLayoutReference,
    private val b1: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(input: ConstrainScope) {
        with(input) {
            centerHorizontallyTo(parent)
            top.linkTo(t2.bottom)
            bottom.linkTo(b1.top)
        }
    }
}

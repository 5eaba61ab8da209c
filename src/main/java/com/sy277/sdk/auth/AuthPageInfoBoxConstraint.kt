package com.sy277.sdk.auth

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Lets the info box fill the space between the title above and the confirm button below,
 * centred across the width.
 */
class AuthPageInfoBoxConstraint(
    private val titleRef: ConstrainedLayoutReference,
    private val confirmRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(input: ConstrainScope) {
        with(input) {
            centerHorizontallyTo(parent)
            top.linkTo(titleRef.bottom)
            bottom.linkTo(confirmRef.top)
        }
    }
}

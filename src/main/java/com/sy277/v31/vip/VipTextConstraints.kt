/*
 * Places an element 5dp after the given reference's end edge and centers it vertically on that
 * reference, so the two share a midline.
 */
package com.sy277.v31.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class VipTextConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit{
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(reference.end, margin = 5.dp)
        constrainAs.centerVerticallyTo(reference)
    }
}

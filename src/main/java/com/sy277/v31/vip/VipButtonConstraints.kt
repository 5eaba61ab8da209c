/*
 * Places an element so its start edge lines up with the given reference's start and its top sits
 * 15dp below that reference's bottom.
 */
package com.sy277.v31.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class VipButtonConstraints(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit{
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(reference.start)
        constrainAs.top.linkTo(reference.bottom, margin = 15.dp)
    }
}

package com.sy277.v31.vip

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Places an element at a fixed offset from its parent's top-start corner: 27.5dp from the start
 * and 11dp from the top.
 */
object VipIconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, margin = 27.5.dp)
        constrainAs.top.linkTo(constrainAs.parent.top, margin = 11.dp)
    }
}

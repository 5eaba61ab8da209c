/*
 * Shared stateless constraint block that puts an element at the parent's top-start corner, 15 dp
 * in from both edges.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainStartToParent : (ConstrainScope) -> Unit {
    override fun invoke(area: ConstrainScope) {
        area.start.linkTo(area.parent.start, margin = 15.dp)
        area.top.linkTo(area.parent.top, margin = 15.dp)
    }
}

/*
 * Places an element 3 dp after tag1's end, with its bottom 2 dp above the icon's bottom.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 排在Tag1之后的约束
 */
internal class GameItemTag1Constraints(private val icon: ConstrainedLayoutReference, private val tag1: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * The bottom rule matches the description's, so tags after it share one bottom line.
     */
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(icon.bottom, 2.dp)
        start.linkTo(tag1.end, 3.dp)
    }
}

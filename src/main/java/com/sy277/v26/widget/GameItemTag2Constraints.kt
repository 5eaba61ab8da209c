/*
 * Places an element 3 dp after tag2's end, with its bottom 2 dp above the icon's bottom.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 排在Tag2之后的约束
 */
internal class GameItemTag2Constraints(private val icon: ConstrainedLayoutReference, private val tag2: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Chaining from tag2 after tag1 builds a row from left to right along the icon's bottom.
     */
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(icon.bottom, 2.dp)
        start.linkTo(tag2.end, 3.dp)
    }
}

/*
 * Places an element just after tag2, with its bottom edge 2dp above the icon's bottom and its
 * start edge 3dp past tag2's end.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * GameFirstItem中紧随tag2之后的元素约束
 * 底部对齐图标底部，起始边接在tag2之后
 */
class FirstScreenGameFirstItemTagConstraints(
    private val icon: ConstrainedLayoutReference,
    private val tag2: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(icon.bottom, margin = 2.dp)
        // Its horizontal position follows tag2's width, so a wider tag2 pushes this element
        // further along.
        scope.start.linkTo(tag2.end, margin = 3.dp)
    }
}

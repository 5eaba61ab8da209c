/*
 * Places an element just after tag1, with its bottom 2dp above the icon's bottom and its start 3dp
 * past tag1's end, so it moves as tag1 widens.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 紧随tag1之后的元素约束，底部对齐图标底部
 */
class RankGameItemTag1Constraints(
    private val icon: ConstrainedLayoutReference,
    private val tag1: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(icon.bottom, margin = 2.dp)
        scope.start.linkTo(tag1.end, margin = 3.dp)
    }
}

/*
 * Places an element beside the icon, with its top 2dp below the icon's top and its start 7dp past
 * the icon's end edge.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 位于图标右侧、顶部对齐图标顶部的元素约束
 */
class RankGameItemIconConstraints(
    private val icon: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(icon.top, margin = 2.dp)
        scope.start.linkTo(icon.end, margin = 7.dp)
    }
}

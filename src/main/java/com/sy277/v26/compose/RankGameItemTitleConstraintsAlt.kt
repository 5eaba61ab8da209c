/*
 * Applies the same constraints as RankGameItemTitleConstraints: its bottom sits 2dp above the
 * icon's bottom and its start lines up exactly with the title's start.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 底部对齐图标底部，起始边与标题对齐
 */
class RankGameItemTitleConstraintsAlt(
    private val icon: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(icon.bottom, margin = 2.dp)
        scope.start.linkTo(title.start)
    }
}

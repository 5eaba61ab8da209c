/*
 * Starts an element right at the title's end with no gap and centers it vertically on the title,
 * so it moves along as the title grows.
 */
package com.sy277.v26.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 紧随标题之后并与标题垂直居中的元素约束
 */
class RankGameItemTitleCenterConstraints(
    private val title: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(title)
        scope.start.linkTo(title.end)
    }
}

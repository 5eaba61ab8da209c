/*
 * Centers an element vertically on the icon and aligns its start edge exactly with the title's
 * start, so the element lines up under the title.
 */
package com.sy277.v26.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 与图标垂直居中、起始边与标题对齐的元素约束
 */
class RankGameItemIconCenterTitleConstraints(
    private val icon: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(icon)
        scope.start.linkTo(title.start)
    }
}

/*
 * Centers an element vertically in the parent and pins its start edge flush to the parent's start,
 * with no margins.
 */
package com.sy277.v26.compose

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 垂直居中于父布局并贴靠父布局起始边
 */
object RankGameItemCenterConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(scope.parent)
        scope.start.linkTo(scope.parent.start)
    }
}

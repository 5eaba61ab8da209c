/*
 * Starts an element 10dp after the index element's end and centers it vertically in the parent,
 * whatever the parent's height.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 排在排名序号之后、垂直居中于父布局的元素约束
 */
class RankGameItemIndexConstraints(
    private val index: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(index.end, margin = 10.dp)
        scope.centerVerticallyTo(scope.parent)
    }
}

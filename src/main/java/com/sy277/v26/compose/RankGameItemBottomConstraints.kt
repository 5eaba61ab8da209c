/*
 * Pins an element's bottom edge flush to the parent's bottom; it sets no horizontal constraint.
 */
package com.sy277.v26.compose

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 底部贴靠父布局底部
 */
object RankGameItemBottomConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}

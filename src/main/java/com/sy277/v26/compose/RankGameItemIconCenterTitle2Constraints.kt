/*
 * Centers an element vertically on the icon and starts it 5dp after title2's end, so it sits
 * beside title2 on the icon's middle line.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 与图标垂直居中、紧随title2之后的元素约束
 */
class RankGameItemIconCenterTitle2Constraints(
    private val icon: ConstrainedLayoutReference,
    private val title2: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(icon)
        scope.start.linkTo(title2.end, margin = 5.dp)
    }
}

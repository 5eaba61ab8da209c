/*
 * Anchors the icon to the parent's start edge and centres it vertically within the parent's
 * height.
 */
package com.sy277.v26.widget

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 第三方游戏icon的约束条件
 */
internal object ThirdGameItemIconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start)
        centerVerticallyTo(parent)
    }
}

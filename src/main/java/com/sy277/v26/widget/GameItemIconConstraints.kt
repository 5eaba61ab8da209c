/*
 * Pins the icon to the parent's start edge and centres it vertically within the parent.
 */
package com.sy277.v26.widget

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 游戏Icon约束条件
 */
internal object GameItemIconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start)
        centerVerticallyTo(parent)
    }
}

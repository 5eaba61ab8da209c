/*
 * Sets the title's top 2 dp below the icon's top and its start 7 dp after the icon's end.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 游戏Title的约束
 */
internal class GameItemTitleConstraints(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Other elements align their start to title.start, so this 7 dp gap shifts them all.
     */
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(icon.top, 2.dp)
        start.linkTo(icon.end, 7.dp)
    }
}

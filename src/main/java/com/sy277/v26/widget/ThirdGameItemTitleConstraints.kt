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
internal class ThirdGameItemTitleConstraints(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Any element aligned to title.start inherits this 7 dp gap from the icon.
     */
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(icon.top, 2.dp)
        start.linkTo(icon.end, 7.dp)
    }
}

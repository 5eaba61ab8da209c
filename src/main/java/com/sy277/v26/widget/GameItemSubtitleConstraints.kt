/*
 * Centres an element vertically on the icon, with its start aligned to the title's start.
 */
package com.sy277.v26.widget

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 游戏Subtitle的约束
 */
internal class GameItemSubtitleConstraints(private val icon: ConstrainedLayoutReference, private val title: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * The title sits at the icon's top, so this element falls in the row below it.
     */
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerVerticallyTo(icon)
        start.linkTo(title.start)
    }
}

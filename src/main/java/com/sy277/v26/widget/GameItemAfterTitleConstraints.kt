/*
 * Puts an element flush against the title's end, with no gap, centred vertically on the title.
 */
package com.sy277.v26.widget

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 游戏AfterTitle的约束
 */
internal class GameItemAfterTitleConstraints(private val title: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Both anchors are the title, so this element moves with the title alone.
     */
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerVerticallyTo(title)
        start.linkTo(title.end)
    }
}

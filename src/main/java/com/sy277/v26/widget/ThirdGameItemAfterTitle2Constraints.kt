/*
 * Places an element vertically centred on the icon and 5 dp after the second title's end.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 游戏AfterTitle2的约束
 */
internal class ThirdGameItemAfterTitle2Constraints(private val icon: ConstrainedLayoutReference, private val title2: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * Centring follows the icon rather than title2, so the element stays on the icon's middle row.
     */
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerVerticallyTo(icon)
        start.linkTo(title2.end, 5.dp)
    }
}

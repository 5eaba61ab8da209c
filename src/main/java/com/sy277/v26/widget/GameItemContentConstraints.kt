/*
 * Lays out a text block whose bottom sits 2 dp above the icon's bottom and whose start aligns with
 * the title.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Description的约束
 */
internal class GameItemContentConstraints(private val icon: ConstrainedLayoutReference, private val title: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(icon.bottom, 2.dp)
        end.linkTo(parent.end, 10.dp)
        start.linkTo(title.start)
        // The width spans from title.start to 10 dp before the parent end, so the parent width
        // bounds it, not its content.
        width = Dimension.fillToConstraints
    }
}

/*
 * Applies the same constraints as the bottom-title layout: the bottom sits 2dp above the icon's
 * bottom and the start lines up with the title's start.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GameFirstItemTitleBelowIcon(
    private val icon: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(icon.bottom, margin = 2.dp)
        scope.start.linkTo(title.start)
    }
}

/*
 * Constrains the first bottom element so its bottom sits 2dp above the icon's bottom and its start
 * lines up with the title's start, placing it under the title.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GameFirstItemBottomTitle(
    private val icon: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(icon.bottom, margin = 2.dp)
        scope.start.linkTo(title.start)
    }
}

/*
 * Constrains a bottom tag so its bottom sits 2dp above the icon's bottom and its start is 3dp
 * after the previous tag's end, chaining tags left to right.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GameFirstItemBottomTag(
    private val icon: ConstrainedLayoutReference,
    private val tag: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(icon.bottom, margin = 2.dp)
        scope.start.linkTo(tag.end, margin = 3.dp)
    }
}

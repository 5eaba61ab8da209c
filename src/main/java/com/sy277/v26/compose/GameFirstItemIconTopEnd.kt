/*
 * Places an element to the right of the icon, with its top 2dp below the icon's top and its start
 * 7dp after the icon's end.
 */
package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GameFirstItemIconTopEnd(
    private val icon: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(icon.top, margin = 2.dp)
        scope.start.linkTo(icon.end, margin = 7.dp)
    }
}

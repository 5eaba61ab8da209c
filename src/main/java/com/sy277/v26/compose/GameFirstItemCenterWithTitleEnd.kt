/*
 * Places an element right after the title's end with no margin and centers it vertically on the
 * title.
 */
package com.sy277.v26.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GameFirstItemCenterWithTitleEnd(
    private val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(title)
        scope.start.linkTo(title.end)
    }
}

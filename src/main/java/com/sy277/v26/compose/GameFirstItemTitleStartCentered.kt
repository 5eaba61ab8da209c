/*
 * Lines up an element's start with the title's start and centers it vertically on the icon, so it
 * sits in the title column at the icon's middle.
 */
package com.sy277.v26.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class GameFirstItemTitleStartCentered(
    private val icon: ConstrainedLayoutReference,
    private val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(icon)
        scope.start.linkTo(title.start)
    }
}

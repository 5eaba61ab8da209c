package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SearchResultGameBtnLayout(private val name: ConstrainedLayoutReference, private val name2: ConstrainedLayoutReference, private val btn: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(
            name.start,
            0.dp
        )
        scope.top.linkTo(name2.bottom, 6.dp)
        scope.end.linkTo(btn.start, 10.dp)
        // fillToConstraints sizes the width to the gap between the start and end links, so long
        // content is cut off at btn rather than running under it.
        scope.width = Dimension.fillToConstraints
    }
}

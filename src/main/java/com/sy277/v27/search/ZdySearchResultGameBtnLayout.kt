/*
 * Constraint block that puts an element below name2 with a 6dp gap, aligns its start with name,
 * and stretches it up to btn.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

class ZdySearchResultGameBtnLayout (
    private val name: ConstrainedLayoutReference,
    private val name2: ConstrainedLayoutReference,
    private val btn: ConstrainedLayoutReference
):
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope){
        with(scope) {
            start.linkTo(name.start)
            top.linkTo(name2.bottom,6.dp)
            end.linkTo(btn.start, margin = 10.dp)
            // fillToConstraints makes the width span from name.start to 10dp before btn.start, so
            // long text stops short of the button.
            width = Dimension.fillToConstraints
        }
    }
}

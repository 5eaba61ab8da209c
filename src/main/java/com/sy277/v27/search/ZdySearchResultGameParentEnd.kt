/*
 * Constraint block that centres an element vertically in its parent and pins its end 15dp from the
 * parent's end.
 */
package com.sy277.v27.search

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

object ZdySearchResultGameParentEnd :
    Lambda<Unit>(1),
    Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope){
        with(scope) {
            centerVerticallyTo(parent)
            end.linkTo(parent.end, margin = 15.dp)
        }
    }
}

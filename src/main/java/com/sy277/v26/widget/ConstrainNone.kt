/*
 * A constraint block that adds nothing and leaves the element unconstrained.
 */
package com.sy277.v26.widget

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainNone : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = Unit
}

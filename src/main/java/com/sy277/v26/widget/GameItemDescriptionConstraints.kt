/*
 * Aligns an element's bottom 2 dp above the icon's bottom and its start with the title's start.
 */
package com.sy277.v26.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 底部与Icon对齐、左侧与Title对齐的约束
 */
internal class GameItemDescriptionConstraints(private val icon: ConstrainedLayoutReference, private val title: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    /**
     * No end is set here, so the width stays the content's own size.
     */
    override fun invoke(scope: ConstrainScope) = with(scope) {
        bottom.linkTo(icon.bottom, 2.dp)
        start.linkTo(title.start)
    }
}

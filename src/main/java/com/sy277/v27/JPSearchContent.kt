/*
 * Wraps the search screen in AdaptTheme so it renders inside that theme.
 */
package com.sy277.v27

import androidx.compose.runtime.Composable
import com.sy277.v28.ui.AdaptTheme

@Composable
internal fun JPSearchContent() {
    AdaptTheme {
        JPSearchScreen()
    }
}

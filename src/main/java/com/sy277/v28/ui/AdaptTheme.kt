package com.sy277.v28.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The theme the Compose screens are drawn in. */
@Composable
fun AdaptTheme(content: @Composable () -> Unit) {
    // Material 3 defaults apply; no colours, type or shapes are set here.
    MaterialTheme(content = content)
}

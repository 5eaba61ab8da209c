package com.sy277.jp

import androidx.compose.ui.graphics.Color

/** Colours under the lower-case names some screens use. */
val c2 = Color(0xFF222222)

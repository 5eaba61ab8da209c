package com.sy277.jp

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val white = Color.White

val cMain = Color(0xFFFF8A00)

val RCS15 = RoundedCornerShape(15.dp)

val rCS5 = RoundedCornerShape(5.dp)

val rCS7 = RoundedCornerShape(7.dp)

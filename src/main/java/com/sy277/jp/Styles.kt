package com.sy277.jp

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val white = Color.White

val RCS3 = RoundedCornerShape(3.dp)
val RCS3B = RoundedCornerShape(bottomStart = 3.dp, bottomEnd = 3.dp)
val RCS15 = RoundedCornerShape(15.dp)

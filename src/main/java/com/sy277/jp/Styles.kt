package com.sy277.jp

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val white = Color.White
val C2 = Color(0xFF222222)
val C3 = Color(0xFF333333)
val C6 = Color(0xFF666666)
val C80 = Color(0xFF808080)
val CC = Color(0xFFCCCCCC)
val CE = Color(0xFFEEEEEE)
val CF3 = Color(0xFFF3F3F3)
val CFF5342 = Color(0xFFFF5342)
val CFF9100 = Color(0xFFFF9100)
val CMain = Color(0xFFFF8A00)
val C9 = Color(0xFF999999)
val CE6C238 = Color(0xFFE6C238)
val CEAEAEC = Color(0xFFEAEAEC)
val CF568 = Color(0xFFF5F6F8)
val CFC765D = Color(0xFFFC765D)
val CFF525B = Color(0xFFFF525B)

val RCS = RoundedCornerShape(50)
val RCS2 = RoundedCornerShape(2.dp)
val RCS5 = RoundedCornerShape(5.dp)
val RCS10 = RoundedCornerShape(10.dp)
val RCS3 = RoundedCornerShape(3.dp)
val RCS3B = RoundedCornerShape(bottomStart = 3.dp, bottomEnd = 3.dp)
val RCS15 = RoundedCornerShape(15.dp)
val rCS7 = RoundedCornerShape(7.dp)
val RCS10B = RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp)
val RCS10L = RoundedCornerShape(topStart = 10.dp, bottomStart = 10.dp)
val RCS10T = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)

/** A game name's text, and the part of it that matches the search keyword. */
val normalSpanStyle = SpanStyle(color = C2, fontSize = 16.sp, fontWeight = FontWeight.Bold)
val highLightSpanStyle = normalSpanStyle.merge(SpanStyle(color = CMain))

/*
 * Shared Compose colours, corner shapes and span styles, built once as top-level values;
 * StyleNames.kt re-exports several of them under other names.
 */
package com.sy277.jp

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val white = Color.White
val black = Color.Black
val black1 = Color(0xFF2B2B2B)
/**
 * Colour values are ARGB with alpha in the top byte: 0x80 gives black at about half opacity, and
 * 0x33 on white20 gives about 20%.
 */
val black50 = Color(0x80000000)
val f5 = Color(0xFFF5F5F5)
val C2 = Color(0xFF222222)
val C3 = Color(0xFF333333)
val C6 = Color(0xFF666666)
val C80 = Color(0xFF808080)
val C9 = Color(0xFF999999)
val CC = Color(0xFFCCCCCC)
val CE = Color(0xFFEEEEEE)
val CF3 = Color(0xFFF3F3F3)
val CFF1414 = Color(0xFFFF1414)
val CFF5342 = Color(0xFFFF5342)
val CFF9100 = Color(0xFFFF9100)
val CMain = Color(0xFFFF8A00)
val ab7223 = Color(0xFFAB7223)
val c6e4a19 = Color(0xFF6E4A19)
val c85 = Color(0xFF858585)
val df = Color(0xFFDFDFDF)
val e8d2b1 = Color(0xFFE8D2B1)
val ea5d49 = Color(0xFFEA5D49)
val ecc76f = Color(0xFFECC76F)
val f4f8fb = Color(0xFFF4F8FB)
val fa = Color(0xFFFAFAFA)
val ff3400 = Color(0xFFFF3400)
val white20 = Color(0x33FFFFFF)
val vipColorList = listOf(Color(0xFF8C6239), Color(0xFFC9995A))
val vipColorList2 = listOf(Color(0xFFFFF8EC), Color(0xFFFCEBD0))

/** The PLUS page's tab row: its background, the selected tab and the selected tab's text. */
val bgColorList = listOf(Color(0xFFF7F7F7), Color(0xFFEDEDED))
val btnColorList = listOf(Color(0xFFFFF1DC), Color.White)
val PlusT4 = Color(0xFF8B5A2B)
val CE6C238 = Color(0xFFE6C238)
val CEAEAEC = Color(0xFFEAEAEC)
val CF568 = Color(0xFFF5F6F8)
val CFC765D = Color(0xFFFC765D)
val CFF525B = Color(0xFFFF525B)

/**
 * The Int overload takes a percentage, so 50 rounds each corner by half the shorter side and turns
 * a bar into a pill.
 */
val RCS = RoundedCornerShape(50)
val RCS2 = RoundedCornerShape(2.dp)
val RCS5 = RoundedCornerShape(5.dp)
val RCS10 = RoundedCornerShape(10.dp)
/**
 * Corners that are not named keep zero radius, so only the top two are rounded.
 */
val RCS10T = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
val RCS3 = RoundedCornerShape(3.dp)
val RCS3B = RoundedCornerShape(bottomStart = 3.dp, bottomEnd = 3.dp)
val RCS15 = RoundedCornerShape(15.dp)
val rCS7 = RoundedCornerShape(7.dp)
val RCS10B = RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp)
val RCS10L = RoundedCornerShape(topStart = 10.dp, bottomStart = 10.dp)

/** A game name's text, and the part of it that matches the search keyword. */
val normalSpanStyle = SpanStyle(color = C2, fontSize = 16.sp, fontWeight = FontWeight.Bold)
/**
 * merge keeps the size and weight of normalSpanStyle and changes only the colour, to CMain.
 * normalSpanStyle must be declared above this line, since top-level values initialise in text
 * order.
 */
val highLightSpanStyle = normalSpanStyle.merge(SpanStyle(color = CMain))

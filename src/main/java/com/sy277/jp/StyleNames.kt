package com.sy277.jp

import androidx.compose.ui.graphics.Color

/** The same styles under the other names some screens use, in a file of their own: c2 and C2, cMain and CMain, rCS5 and RCS5 would share JVM getter names. */
val c2 = C2
val c3 = C3
val c9 = C9
val c80 = C80
val cMain = CMain
val rCS5 = RCS5
/**
 * Reversed here: the capitalized name is the alias of the lowercase style.
 */
val RCS7 = rCS7
val rCS15 = RCS15
/**
 * White aliases the local white.
 */
val White = white
val HighLightSpanStyle = highLightSpanStyle
val NormalSpanStyle = normalSpanStyle
val c6 = C6

package com.sy277.jp

/** The same styles under the other names some screens use (a file of their own, as c2 and C2 share a JVM name). */
val c2 = C2
val White = white
val HighLightSpanStyle = highLightSpanStyle
val NormalSpanStyle = normalSpanStyle

package com.sy277.jp

/** The same styles under the capitalised names some screens use. */
val White = white
val HighLightSpanStyle = highLightSpanStyle
val NormalSpanStyle = normalSpanStyle

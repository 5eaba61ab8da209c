package com.sy277.app1

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A server time, given in seconds, as the lists show it ("MM-dd HH:mm"); other text stays as it is. */
fun String.parseServerTime(): String =
    toLongOrNull()?.let { SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(it * 1000)) } ?: this

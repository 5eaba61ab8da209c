package com.sy277.app1

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The time in milliseconds, written with the pattern. */
fun parseTime(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

/** This time in milliseconds, written with the pattern. */
@JvmName("parseTimeOf")
fun Long.parseTime(pattern: String): String = parseTime(this, pattern)

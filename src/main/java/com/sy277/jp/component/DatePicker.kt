/*
 * A two-button expiry picker that keeps the month and the year in remembered state, with 0 meaning
 * "not chosen". Each tap steps one of the values and then calls changed(). changed() reports to
 * the caller only once both values are set, in the format isCustom selects.
 */
package com.sy277.jp.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.jp.C2
import com.sy277.jp.f5
import java.util.Calendar

/**
 * A card's expiry: a tap on the month or the year steps it on. The custom form gives the year as
 * two digits and the month as two ("27", "08"); the other the full year and the month ("2027", "8").
 */
@Composable
fun DatePicker(isCustom: Boolean, onDateChange: (year: String, month: String) -> Unit) {
    val thisYear = Calendar.getInstance().get(Calendar.YEAR)
    // Starts at 0, which shows the bare unit label. Taps run it through 1..12, and 12 % 12 + 1
    // wraps back to 1.
    var month by remember { mutableIntStateOf(0) }
    var year by remember { mutableIntStateOf(0) }
    fun changed() {
        // Nothing is reported until both buttons have been tapped at least once, so the caller
        // never receives half a date.
        if (month == 0 || year == 0) return
        // Example: year 2027 and month 8 give ("27", "08") in the custom form and ("2027", "8")
        // otherwise.
        if (isCustom) onDateChange("%02d".format(year % 100), "%02d".format(month)) else onDateChange("$year", "$month")
    }
    Row(Modifier.height(48.dp).padding(horizontal = 15.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("有效期", Modifier.width(80.dp), color = C2, fontSize = 14.sp)
        Text(if (month == 0) "月" else "$month 月", Modifier.background(f5).padding(8.dp).clickable {
            month = month % 12 + 1
            changed()
        }, fontSize = 14.sp)
        Text(if (year == 0) "年" else "$year 年", Modifier.padding(start = 10.dp).background(f5).padding(8.dp).clickable {
            // The first tap sets the current year. Later taps add one until thisYear + 20, and the
            // tap after that wraps back to thisYear. Starting in 2025, the year runs 2025..2045
            // and then restarts.
            year = if (year == 0 || year >= thisYear + 20) thisYear else year + 1
            changed()
        }, fontSize = 14.sp)
    }
}

/*
 * A labelled single-line text field for the pay forms, offered as two overloads. One is the full
 * form; the other maps placeholder to hint and leaves the line, corner and modifier at their
 * defaults. The field is controlled: it shows value and only reports edits through onValueChanged.
 * The caller must store the new text and pass it back, or typing never appears.
 */
package com.sy277.jp.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.jp.C2
import com.sy277.jp.C9
import com.sy277.jp.CE
import com.sy277.jp.f5

/** A form row: its title, a one-line field with a hint, and a line under it when asked. */
@Composable
fun Input(
    modifier: Modifier = Modifier,
    value: String,
    title: String,
    hint: String,
    withBottomLine: Boolean = true,
    cornerRadius: Boolean = false,
    isNumber: Boolean = false,
    onValueChanged: (String) -> Unit,
) {
    // The caller's modifier is extended rather than replaced, so a weight set from an enclosing
    // Row, as codeSection does, still applies.
    Column(modifier.fillMaxWidth().padding(horizontal = 15.dp)) {
        Row(Modifier.height(48.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.width(80.dp), color = C2, fontSize = 14.sp)
            // With cornerRadius the field sits on a light grey box with 5dp rounded corners.
            // Without it the background is transparent and square, and only the bottom line marks
            // the field.
            Box(
                Modifier.weight(1f).background(
                    if (cornerRadius) f5 else Color.Transparent, RoundedCornerShape(if (cornerRadius) 5.dp else 0.dp)
                ).padding(8.dp)
            ) {
                // The hint is drawn in the same box under the text field and only while value is
                // empty, so it vanishes with the first character.
                if (value.isEmpty()) Text(hint, color = C9, fontSize = 14.sp)
                // isNumber only chooses the numeric keyboard; it does not filter what is typed.
                BasicTextField(value, onValueChanged, Modifier.fillMaxWidth(), singleLine = true, textStyle = TextStyle(fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = if (isNumber) KeyboardType.Number else KeyboardType.Text))
            }
        }
        // A 1dp full-width divider under the row.
        if (withBottomLine) Box(Modifier.fillMaxWidth().height(1.dp).background(CE))
    }
}

/** The same row under the names the pay screen uses. */
@Composable
fun Input(value: String, onValueChanged: (String) -> Unit, title: String, placeholder: String, isNumber: Boolean) =
    Input(value = value, title = title, hint = placeholder, isNumber = isNumber, onValueChanged = onValueChanged)

/*
 * Draws a two-tab switcher driven by the shared isLeft state: the left tab is selected when it is
 * true and the right tab when it is false. Tapping the unselected tab writes the new value, and
 * recomposition restyles both tabs from it. The caller owns the state, so other composables
 * reading the same MutableState follow the switch.
 */
package com.sy277.jp.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.jp.C9
import com.sy277.jp.PlusT4
import com.sy277.jp.RCS10T
import com.sy277.jp.bgColorList
import com.sy277.jp.btnColorList
import com.sy277.v31.click

@Composable
fun PlusGetChoose(isLeft: MutableState<Boolean>) {
    // The padding comes before height, so the row takes 46dp in total (10dp gap plus 36dp), and
    // the background gradient covers only the lower 36dp.
    val rowPadding = Modifier.padding(top = 10.dp)
    val rowModifier = rowPadding
        .fillMaxWidth()
        .height(36.dp)
        .background(
            brush = Brush.verticalGradient(bgColorList),
            shape =  RCS10T
        )
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The modifiers are vars so that the selected tab's background can be appended after
        // weight and click. Each tab's click is passed enable as true only while that tab is
        // unselected, so tapping the active tab never rewrites isLeft.
        var leftTabModifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .click(enable = !isLeft.value) {
                isLeft.value = true
            }
        var rightTabModifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .click(enable = isLeft.value) {
                isLeft.value = false
            }
        // Only the selected tab gets the button gradient, which is drawn over the row's own
        // gradient with the same RCS10T shape.
        if (isLeft.value){
            leftTabModifier = leftTabModifier.background(
                brush = Brush.verticalGradient(btnColorList),
                shape =  RCS10T
            )
        }else{
            rightTabModifier = rightTabModifier.background(
                brush = Brush.verticalGradient(btnColorList),
                shape =  RCS10T
            )
        }
        // Both boxes carry weight(1f), so each tab takes half of the row's width.
        Box(
            leftTabModifier,
            contentAlignment = Alignment.Center,
        ) {
            // A selected label uses PlusT4 and Bold, and an unselected one uses C9 and SemiBold.
            // The right tab's label tests the negated condition.
            Text(
                text = "每日福利",
                modifier = Modifier,
                color = if (isLeft.value) PlusT4 else C9,
                fontSize = 15.sp,
                fontWeight = if (isLeft.value) FontWeight.Bold else FontWeight.SemiBold
            )
        }
        Box(
            rightTabModifier,
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "会员日福利",
                modifier = Modifier,
                color = if (!isLeft.value) PlusT4 else C9,
                fontSize = 15.sp,
                fontWeight = if (!isLeft.value) FontWeight.Bold else FontWeight.SemiBold
            )
        }
    }
}

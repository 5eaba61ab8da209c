/*
 * Draws a row of three rank tabs inside a ConstraintLayout scope and styles them all from one
 * shared selected index. Content reads select.value on each recomposition, so writing a new index
 * restyles all three tabs together. Each tab gets a click handler built from layout, and that
 * handler is enabled only while the tab is unselected. A packed horizontal chain places the tabs
 * side by side as one group.
 */
package com.sy277.v26.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope

/**
 * Content of the rank tab bar: three tabs packed in a horizontal chain inside [scope].
 * The tab whose index equals `select.value` uses [bg1]/[b1] and is not clickable;
 * the others use [bg2]/[b2] and the text color [t].
 */
class RankTabLayoutConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val select: MutableState<Int>,
    private val bg1: Color,
    private val bg2: Color,
    private val rc: RoundedCornerShape,
    private val b1: Color,
    private val b2: Color,
    private val layout: RankTabLayout,
    private val t: Color,
) {
    /**
     * Emits one Box per tab. Each Box's modifier must carry constrainAs with its own ref, or the
     * chain created below has nothing to position.
     */
    @Composable
    fun Content() {
        // The content of a ConstraintLayout call: that call resets the scope before each pass and
        // reports changed helpers itself.
        val (startRes, middleRes, endRes) = scope.createRefs()
        // The packed style keeps the tabs adjacent and centres them as a group. The only gap
        // between tabs is the middle tab's outer 20.dp padding.
        scope.createHorizontalChain(startRes, middleRes, endRes, chainStyle = ChainStyle.Packed)
        // Height comes first, so the background and border fill the full 30.dp. Clickable is
        // disabled while this tab is selected, so tapping the current tab does nothing.
        val modifier1 = Modifier
            .height(30.dp)
            .clickable(enabled = select.value != 0, onClick = NewRankTabClick(layout))
            .background(
                if (select.value == 0) bg1
                else bg2, rc
            )
        // The border uses the same shape rc as the background, so the outline follows the rounded
        // corners.
        val modifier2 = modifier1.border(
            0.5.dp, if (select.value == 0) b1
            else b2, rc
        )
        // constrainAs is a member of ConstraintLayoutScope, which is why the with(scope) block is
        // needed.
        val modifier3 = with(scope) {
            // This 13.dp padding is applied after the border, so it insets the text inside the
            // outline.
            modifier2
                .padding(horizontal = 13.dp)
                .wrapContentWidth()
                .constrainAs(startRes, ConstrainCenterVerticallyInParent)
        }; Box(modifier = modifier3, contentAlignment = Alignment.TopStart) {
            // For example, with select.value == 0 this label is drawn in b1 on bg1. With 1 or 2 it
            // is drawn in t on bg2.
            Text("新游榜", modifier = Modifier.align(Alignment.Center), color = if (select.value == 0) b1 else t, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
        }
        val modifier4 = with(scope) {
            // This 20.dp padding comes before clickable, background and border. It therefore acts
            // as an outer margin that neither the tap area nor the drawn pill covers.
            Modifier
                .height(30.dp)
                .padding(horizontal = 20.dp)
                .clickable(enabled = select.value != 1, onClick = HotRankTabClick(layout))
                .background(
                    if (select.value == 1) bg1
                    else bg2, rc
                )
                .border(
                    0.5.dp, if (select.value == 1) b1
                    else b2, rc
                )
                .padding(horizontal = 13.dp)
                .wrapContentWidth()
                .constrainAs(middleRes, ConstrainCenterVerticallyInParent)
        }; Box(modifier = modifier4, contentAlignment = Alignment.TopStart) {
            Text("热玩榜", modifier = Modifier.align(Alignment.Center), color = if (select.value == 1) b1 else t, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
        }
        // Follows the first tab's pattern with index 2. A value outside 0 to 2 leaves all three
        // tabs unselected and clickable.
        val modifier5 = with(scope) {
            Modifier
                .height(30.dp)
                .clickable(enabled = select.value != 2, onClick = WelfareRankTabClick(layout))
                .background(
                    if (select.value == 2) bg1
                    else bg2, rc
                )
                .border(
                    0.5.dp, if (select.value == 2) b1
                    else b2, rc
                )
                .padding(horizontal = 13.dp)
                .wrapContentWidth()
                .constrainAs(endRes, ConstrainCenterVerticallyInParent)
        }; Box(modifier = modifier5, contentAlignment = Alignment.TopStart) {
            // Weight and size match the other labels, so only the colour tracks the selection.
            Text("超值福利榜", modifier = Modifier.align(Alignment.Center), color = if (select.value == 2) b1 else t, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
        }
    }
}

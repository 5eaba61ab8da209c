/*
 * Draws a two-tab header inside a ConstraintLayout scope: a left and a right text label, a badge
 * image beside the right label, a thin divider along the bottom, and two indicator images
 * positioned against both labels. The single state isLeft drives every choice. The labels read its
 * value for size, weight and clickability, while the indicator constraint objects are handed the
 * MutableState itself. A tap on the unselected label goes to ReportHot or ReportNotHot with the
 * layout.
 */
package com.sy277.v26.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R

/**
 * c2 colours both labels, and layout is used only to build the two click handlers.
 */
internal class XYTabLayoutConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isLeft: MutableState<Boolean>,
    private val c2: Color,
    private val layout: XYTabLayout
) {
    @Composable
    operator fun invoke() {
        // The content of a ConstraintLayout call: that call resets the scope before each pass and
        // reports changed helpers itself.
        with(scope) {
            val (refLeft, refCenter, refRight) = scope.createRefs()

            // Packed keeps the left label, the 56dp spacer and the right label together as one
            // block, so the spacer fixes the gap between the labels.
            scope.createHorizontalChain(refLeft, refCenter, refRight, chainStyle = ChainStyle.Packed)

            Box(
                modifier = Modifier
                    .width(56.dp)
                    .constrainAs(refCenter, ConstrainNone)
            )
            // With isLeft true this label is 17sp Bold and not clickable, while the right one is
            // 16sp SemiBold and clickable. Only the unselected label ever accepts taps.
            Text(
                text = "人气热门",
                modifier = Modifier
                    .constrainAs(refLeft, ConstrainCenterVerticallyInParent)
                    .clickable(enabled = !isLeft.value, onClick = ReportHot(layout)),
                fontSize = if (isLeft.value) 17.sp else 16.sp,
                color = c2,
                fontWeight = if (isLeft.value) FontWeight.Bold else FontWeight.SemiBold
            )
            Text(
                text = "最新上架",
                modifier = Modifier
                    .constrainAs(refRight, ConstrainCenterVerticallyInParentAlt)
                    .clickable(enabled = isLeft.value, onClick = ReportNotHot(layout)),
                fontSize = if (!isLeft.value) 17.sp else 16.sp,
                color = c2,
                fontWeight = if (!isLeft.value) FontWeight.Bold else FontWeight.SemiBold
            )

            val refImgNew = scope.createRef()
            // remember keyed on refRight keeps one constraint object across recompositions and
            // builds a new one only when that reference changes.
            Image(
                painter = painterResource(id = R.mipmap.xy_tab_new),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .constrainAs(refImgNew, remember(refRight) { ConstrainBesideNew(refRight) }),
            )


            // The divider's reference is created inline and never named, since no other constraint
            // points at it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFFEEEEEE))
                    .constrainAs(scope.createRef(), ConstrainBottomToParent)
            )

            val refImgLine = scope.createRef()
            // The remember keys leave out isLeft, so a tab switch reuses the same constraint
            // object, which holds the MutableState rather than a snapshot of its value.
            Image(
                painter = painterResource(id = R.mipmap.xy_tab_line),
                contentDescription = null,
                modifier = Modifier
                    .width(58.dp)
                    .height(4.dp)
                    .constrainAs(
                        refImgLine,
                        remember(refLeft, refRight) { ConstrainTabTop(isLeft, refLeft, refRight) }
                    )
            )

            val refImgSjx = scope.createRef()
            // The triangle follows the same rule as the line image, keyed only on the two label
            // references.
            Image(
                painter = painterResource(id = R.mipmap.xy_tab_sjx),
                contentDescription = null,
                modifier = Modifier
                    .width(20.dp)
                    .height(8.dp)
                    .constrainAs(
                        refImgSjx,
                        remember(refLeft, refRight) { ConstrainTabCenterBottom(isLeft, refLeft, refRight) }
                    ),
            )
        }
    }
}

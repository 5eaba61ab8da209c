package com.sy277.v26.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.v26.holder.H5DataVo

/**
 * Tab header with two optional labels and an underline; isLeft chooses which label is styled as
 * selected.
 */
class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val h5Data: MutableState<H5DataVo?>,
    private val isLeft: MutableState<Boolean>,
    private val selectedColor: Color,
    private val unselectedColor: Color
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The content of a ConstraintLayout call: that call resets the scope before each pass and
        // reports changed helpers itself.
        with(scope) {
            createRefs().let { (recommend, played) ->

                if (h5Data.value?.recommendList?.isNotEmpty() == true) {
                    Text(
                        text = "热玩H5",
                        color = if (isLeft.value) selectedColor else unselectedColor,
                        fontSize = (if (isLeft.value) 17 else 16).sp,
                        fontWeight = if (isLeft.value) FontWeight.Bold else FontWeight.SemiBold,
                        modifier = Modifier
                            .wrapContentWidth()
                            .constrainAs(recommend) {
                                centerVerticallyTo(parent)
                                start.linkTo(parent.start, margin = 15.dp)
                            }
                            .clickable(enabled = isLeft.value.not()) {
                                // Taps change the shared hot flag rather than isLeft, and only the
                                // unselected tab is clickable.
                                JPH5Layout.hot.value = true
                            }
                    )
                }
                if (h5Data.value?.playedList?.isNotEmpty() == true) {
                    Text(
                        text = "近期玩过",
                        color = if (isLeft.value.not()) selectedColor else unselectedColor,
                        fontSize = (if (isLeft.value.not()) 17 else 16).sp,
                        fontWeight = if (isLeft.value.not()) FontWeight.Bold else FontWeight.SemiBold,
                        modifier = Modifier
                            .constrainAs(played) {
                                centerVerticallyTo(parent)
                                // The played tab is placed after the recommend ref, so it depends
                                // on that ref even when the recommend tab is not drawn.
                                start.linkTo(recommend.end, margin = 24.dp)
                            }
                            .clickable(enabled = isLeft.value) {
                                JPH5Layout.hot.value = false
                            }
                    )
                }
                if (h5Data.value?.recommendList?.isNotEmpty() == true && h5Data.value?.playedList?.isNotEmpty() == true) {
                    val imgLine = createRef()
                    // Underline follows the selected tab
                    Image(
                        painter = painterResource(id = R.mipmap.xy_tab_line),
                        contentDescription = null,
                        Modifier
                            .width(58.dp)
                            .height(4.dp)
                            .constrainAs(imgLine) {
                                // The underline sits 2dp under whichever tab isLeft selects,
                                // centred on it.
                                centerHorizontallyTo(if (isLeft.value) recommend else played)
                                top.linkTo(
                                    if (isLeft.value) recommend.bottom else played.bottom,
                                    margin = 2.dp
                                )
                            }
                    )
                }
            }
        }
    }
}

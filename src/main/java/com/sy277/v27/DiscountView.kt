/*
 * Draws a discount badge inside a classic Android FrameLayout by hosting a Jetpack Compose tree.
 * Callers pass values through setData, or set vo directly, which stores a DiscountBean in a
 * MutableState. The ComposeView content, built once in init, reads that state and redraws whenever
 * it changes. The badge has a gradient background and a main discount text, and for flash offers
 * with flashType 2 to 5 it adds a first-charge tag at the top left and a white renewal strip along
 * the bottom.
 */
package com.sy277.v27

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.sy277.app1.AppModel
import com.sy277.jp.RCS3
import com.sy277.jp.RCS3B
import com.sy277.jp.white

class DiscountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the current badge data; while it is null the Compose content draws nothing, so the
     * view stays blank until data is set.
     */
    val vo: MutableState<DiscountBean?> = mutableStateOf(null)

    init {
        init(context)
    }

    private fun init(context: Context,) {
        // Read once when the view is built and captured by the composition, so a later change in
        // AppModel.isCN() does not switch this view's format.
        val cn = AppModel.isCN()
        val composeView = ComposeView(context)
        composeView.setContent {
            // Reading state.value during composition subscribes the content to vo, so each
            // assignment in setData triggers a recomposition.
            val state = remember { vo }
            val bean = state.value
            if (bean == null) return@setContent
            // Both conditions must hold to suppress the badge; showDiscount 0 with
            // hideDiscountLabel 0 still draws it.
            if (bean.showDiscount == 0 && bean.hideDiscountLabel == 1) {
                return@setContent
            }
            val discount = bean.discount
            // Converts the discount into a percentage off, e.g. discount 8.5 gives (85).toInt()
            // and yh = 15, shown as "15%"; the cast truncates, so 8.55 becomes 85 as well.
            val yh = 100 - (discount * 10).toInt()
            val yhFlash = 100 - (bean.flashDiscount * 10).toInt()
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            listOf(
                                Color(0xFFF046FF),
                                Color(0xffFF0000)
                            ),
                        ),
                        shape = RCS3
                    )
            ) {
                Text(
                    text = if (cn) {
                        // The CN format shows the stored value itself followed by 折, e.g. "8.5折",
                        // while the other branch shows the derived percentage off.
                        val d = if (bean.isFlash() == 1) {
                            bean.flashDiscount
                        } else {
                            bean.discount
                        }
                        "${d}折"
                    } else {
                        val d = if (bean.isFlash() == 1) {
                            yhFlash
                        } else {
                            yh
                        }
                        "${d}%"
                    },
                    color = white, fontSize = if (bean.isFlash() == 1) 20.sp else 22.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.constrainAs(createRef()) {
                        // In CN the number is centred; otherwise it sits at the right, and flash
                        // offers get a 15dp bottom margin, the same height as the bottom strip.
                        if (cn) {
                            centerTo(parent)
                        } else {
                            end.linkTo(parent.end, margin = 3.dp)
                            top.linkTo(parent.top, margin = 15.dp)
                            bottom.linkTo(
                                parent.bottom,
                                margin = if (bean.isFlash() == 1) 15.dp else 3.dp
                            )
                        }
                    })
                // The small top-left label appears only for non-CN, non-flash badges, because in
                // flash offers the top-left corner is used by the first-charge tag.
                if (!cn && bean.isFlash() != 1) {
                    Text(text = "优惠", color = white, fontSize = 12.sp,
                        modifier = Modifier.constrainAs(createRef()) {
                            top.linkTo(parent.top, margin = 3.dp)
                            start.linkTo(parent.start, margin = 3.dp)
                        })
                }

                if (bean.flashType in 2..5 && bean.isFlash() == 1) {
                    if (!cn) {
                        // For non-CN flash offers the label moves to the vertical centre on the
                        // left instead.
                        Text(
                            text = "优惠",
                            color = white,
                            fontSize = 10.sp,
                            modifier = Modifier.constrainAs(createRef()) {
                                centerVerticallyTo(parent)
                                start.linkTo(parent.start, margin = 3.dp)
                            })
                    }
                    //首充
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .height(15.dp)
                            .constrainAs(createRef()) {
                                top.linkTo(parent.top, margin = 3.dp)
                                start.linkTo(parent.start, margin = 3.dp)
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Maps each flashType in the guarded range 2 to 5 to its first-charge tag
                        // text.
                        val firstText = when (bean.flashType) {
                            2 -> "首充"//一次性首充
                            3 -> "每日首充"//每日首充
                            4 -> "会员首充"//会员首充
                            5 -> "会员每日首充"//会员每日首充
                            else -> ""
                        }
                        Text(
                            text = firstText,
                            fontSize = 10.sp,
                            color = white,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }

                    //续充
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(15.dp)
                            .background(white, shape = RCS3B)
                            .border(1.dp, Color(0xFFFC1E3E), RCS3B)
                            .constrainAs(createRef()) {
                                // Pinned to the bottom and to both sides, with fillToConstraints,
                                // so the strip spans the full badge width.
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                // fillToConstraints lets the strip's width follow the start and
                                // end links instead of its own measured size.
                                width = Dimension.fillToConstraints
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        //续充优惠
                        Text(
                            text = if (cn) {
                                "续充${discount}折"
                            } else {
                                "续充优惠$yh%"
                            },
                            fontSize = 10.sp,
                            color = Color(0xFFFC1E3E),
                        )

                    }
                }
            }
        }
        // The ComposeView is the frame's only child here, so the badge draws in whatever size the
        // layout gives this view.
        addView(composeView)
    }

    fun setData(gt: Int, ft: Int, sd: Int, iff: Int, fd: Float, d: Float, hdl: Int) {
        // The seven arguments are passed in order to DiscountBean's constructor, so their order
        // must match it; assigning vo.value redraws the badge.
        vo.value = DiscountBean(gt, ft, sd, iff, fd, d, hdl)
    }
}

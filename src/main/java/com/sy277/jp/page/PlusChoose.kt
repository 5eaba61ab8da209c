/*
 * Renders a plan-picking section inside a lazy list: a row of selectors that write a day count
 * into the shared select state, and below it a backdrop with two purchase cards. The selected
 * value drives three things in turn. It picks the backdrop drawable, it sets the coin, coupon and
 * price numbers that a LaunchedEffect writes into local state, and it becomes the code passed to
 * the view model's buy call. The first card buys with the selected value itself and the second
 * with that value plus 1000. A question icon on the second card opens a full-screen dialog, closed
 * by its own button, a back press or a tap outside.
 */
package com.sy277.jp.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.jp.CFF1414
import com.sy277.jp.RCS10
import com.sy277.jp.black
import com.sy277.jp.black50
import com.sy277.jp.white
import com.sy277.jp.vm.PlusJPVM
import com.sy277.v31.click

/**
 * The caller owns select, so a choice made here survives recomposition and is seen by any other
 * list item reading the same state; vm defaults to the view model scoped to the current owner.
 */
@Composable
fun LazyItemScope.PlusChoose(
    select: MutableIntState,
    plusData: MutableState<PlusPageDataVo?>,
    vm: PlusJPVM = viewModel()
) {
    // Flag for the guide dialog at the end; the question icon sets it, and dismissal or the close
    // button clears it.
    var vipGuide by remember { mutableStateOf(false) }
    // Price, coupon and coin start at 0 and keep those values for the first frame, until the
    // effect below runs after composition and fills them from the selected value.
    var price by remember { mutableIntStateOf(0) }
    var coupon by remember { mutableIntStateOf(0) }
    var coin by remember { mutableIntStateOf(0) }
    Row(
        Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 360 and 90 options appear only when this build flag is true; with it false, only 7
        // and 30 are offered, but a select value of 360 or 90 set elsewhere is still handled below
        // (bg360 backdrop, numbers from the effect).
        if (AppBuildConfig.NOT_ZDY_APP) {
            // The second argument matches the price the effect assigns for the same value (360 →
            // 600, 7 → 15, 30 → 50, 90 → 150); each selector compares against select, so only one
            // shows as chosen at a time.
            PlusSelector(360, 600, "最优惠", select.intValue == 360) {
                select.intValue = 360
            }
            // The spacer sits inside the flag block, so no leading gap is left before the 7 option
            // when 360 is hidden.
            Spacer(modifier = Modifier.size(5.dp))
        }
        PlusSelector(7, 15, "", select.intValue == 7) {
            select.intValue = 7
        }
        Spacer(modifier = Modifier.size(5.dp))
        PlusSelector(30, 50, "活动价", select.intValue == 30) {
            select.intValue = 30
        }
        if (AppBuildConfig.NOT_ZDY_APP) {
            // This spacer comes before the 90 option and inside its block, so no trailing gap is
            // left when 90 is hidden.
            Spacer(modifier = Modifier.size(5.dp))
            PlusSelector(90, 150, "推荐", select.intValue == 90) {
                select.intValue = 90
            }
        }
    }
    // Fixed 200dp box that stacks the backdrop and two 80dp cards; the cards do not flow but are
    // placed by top padding: the first runs from 10 + 10 = 20dp to 100dp, the second from 100 + 10
    // = 110dp to 190dp.
    Box(
        Modifier
            .background(white)
            .fillMaxWidth()
            .padding(horizontal = 18.dp)
            .padding(top = 10.dp, bottom = 15.dp)
            .height(200.dp)
    ) {
        // Any value other than 7, 30 or 90, including the initial 0, falls through to bg360;
        // FillBounds stretches the image to the box without keeping its aspect ratio.
        Image(
            painter = painterResource(
                when (select.intValue) {
                    7 -> R.drawable.bg7
                    30 -> R.drawable.bg30
                    90 -> R.drawable.bg90
                    else -> R.drawable.bg360
                }
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        ConstraintLayout(
            Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .padding(10.dp)
                .height(80.dp)
                .background(white, RCS10)
        ) {
            // createRef ids are local to each ConstraintLayout, so the second card can reuse the
            // names img, fl and pay.
            val img = createRef()
            // The tag text has no constraints, so ConstraintLayout places it at the parent's
            // top-start corner, overlapping the icon area.
            Text(
                text = "购买套餐一",
                modifier = Modifier
                    .background(CFF1414, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 10.dp))
                    .padding(horizontal = 5.dp, vertical = 2.5f.dp),
                color = white,
                fontSize = 10.sp
            )
            // Linking both top and bottom to the parent centres the icon vertically; the text
            // column and pay button both align to this icon.
            Image(
                painter = painterResource(id = R.mipmap.pluscoin),
                contentDescription = null,
                modifier = Modifier
                    .size(47.dp)
                    .constrainAs(img) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            )
            val fl = createRef()
            Column(
                modifier = Modifier
                    .constrainAs(fl) {
                        start.linkTo(img.end)
                        top.linkTo(img.top)
                        bottom.linkTo(img.bottom)
                    }
                    .wrapContentSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // coin comes from the effect, e.g. select 90 shows 165 and select 360 shows 678.
                Text(
                    text = "·赠送 $coin 福利币",
                    color = black,
                    fontSize = 11.sp
                )
                Text(
                    text = "·每天再领 5 福利币",
                    color = black,
                    fontSize = 11.sp
                )
            }
            val pay = createRef()
            // Both cards read the same price state, so both buttons show the same figure, e.g. ¥50
            // for select 30; only the number span is bold and larger.
            Text(
                text = buildAnnotatedString {
                    append("¥")
                    withStyle(SpanStyle(color = white, fontSize = 18.sp, fontWeight = FontWeight.Bold)) {
                        append("$price")
                    }
                    append("开通")
                },
                modifier = Modifier
                    .background(Color(0xFFFC7B5A), RCS10)
                    .click {
                        antiShake.check {
                            // When needBindMobile returns true, the purchase call is skipped for
                            // this tap and nothing retries it.
                            if (vm.needBindMobile()) return@check
                            // The first card sends the raw select value as its code, e.g. 30.
                            vm.buy(select.intValue)
                        }
                    }
                    .padding(horizontal = 9.dp, vertical = 7.dp)
                    .constrainAs(pay) {
                        top.linkTo(img.top)
                        bottom.linkTo(img.bottom)
                        end.linkTo(parent.end)
                    },
                color = white,
                fontSize = 11.sp
            )
        }
        ConstraintLayout(
            Modifier
                .padding(top = 100.dp)
                .fillMaxWidth()
                .padding(10.dp)
                .height(80.dp)
                .background(white, RCS10)
        ) {
            val img = createRef()
            Text(
                text = "购买套餐二",
                modifier = Modifier
                    .background(CFF1414, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 10.dp))
                    .padding(horizontal = 5.dp, vertical = 2.5f.dp),
                color = white,
                fontSize = 10.sp
            )
            Image(
                painter = painterResource(id = R.mipmap.pluscoupon),
                contentDescription = null,
                modifier = Modifier
                    .size(47.dp)
                    .constrainAs(img) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            )
            val fl = createRef()
            Column(
                modifier = Modifier
                    .constrainAs(fl) {
                        start.linkTo(img.end)
                        top.linkTo(img.top)
                        bottom.linkTo(img.bottom)
                    }
                    .wrapContentSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // coupon is half the day count rounded down (7 → 3, 90 → 45, 360 → 180); the
                // literal newline and two spaces indent the second line under the bullet.
                Text(
                    text = "·赠送 $coupon 张0.1折游戏\n  专属券(满5减5) ",
                    color = black,
                    fontSize = 11.sp
                )
                Row(
                    Modifier.wrapContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "·每天再领 1 张专属券",
                        color = black,
                        fontSize = 11.sp
                    )
                    // Opens the guide dialog; like every tap handler here, it runs inside
                    // antiShake.check.
                    Image(
                        painter = painterResource(id = R.mipmap.ic_question_main),
                        contentDescription = null,
                        modifier = Modifier
                            .click {
                                antiShake.check {
                                    vipGuide = true
                                }
                            }
                            .padding(horizontal = 5.dp)
                            .size(16.dp)
                    )
                }
            }
            val pay = createRef()
            Text(
                text = buildAnnotatedString {
                    append("¥")
                    withStyle(SpanStyle(color = white, fontSize = 18.sp, fontWeight = FontWeight.Bold)) {
                        append("$price")
                    }
                    append("开通")
                },
                modifier = Modifier
                    .background(Color(0xFFFC7B5A), RCS10)
                    .click {
                        antiShake.check {
                            if (vm.needBindMobile()) return@check
                            // Adding 1000 keeps the second card's code apart from the first:
                            // select 30 sends 1030 and select 360 sends 1360.
                            vm.buy(select.intValue + 1000)
                        }
                    }
                    .padding(horizontal = 9.dp, vertical = 7.dp)
                    .constrainAs(pay) {
                        top.linkTo(img.top)
                        bottom.linkTo(img.bottom)
                        end.linkTo(parent.end)
                    },
                color = white,
                fontSize = 11.sp
            )
        }
    }
    // 在组件首次加载时，或者 select.intValue 改变时，更新 coin/coupon 和 price 的值
    LaunchedEffect(select.intValue) {
        // Keyed on select.intValue, so the effect restarts whenever the choice changes; any value
        // outside the four listed ones resets all three numbers to 0.
        when (select.intValue) {
            7 -> {
                coupon = 3
                price = 15
                coin = 15
            }

            30 -> {
                coupon = 15
                price = 50
                coin = 50
            }

            // Coin equals price for 7 and 30 (15/15, 50/50), but exceeds it for 90 (165 vs 150)
            // and 360 (678 vs 600).
            90 -> {
                coupon = 45
                price = 150
                coin = 165
            }

            360 -> {
                coupon = 180
                price = 600
                coin = 678
            }

            else -> {
                coupon = 0
                price = 0
                coin = 0
            }
        }
    }
    // The dialog is in composition only while vipGuide is true; onDismissRequest, reached by back
    // press or an outside tap (both enabled), clears the flag.
    if (vipGuide) {
        // With usePlatformDefaultWidth and decorFitsSystemWindows both false, the box below fills
        // the whole window, so black50 dims the full screen; SecureOff leaves the dialog window
        // capturable in screenshots.
        Dialog(
            onDismissRequest = { vipGuide = false },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                securePolicy = SecureFlagPolicy.SecureOff,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
        ) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(black50),
                contentAlignment = Alignment.Center
            ) {
                // The 20dp padding keeps the guide image off the screen edges while it spans the
                // remaining width.
                Image(
                    modifier = Modifier
                        .padding(20.dp)
                        .fillMaxWidth(),
                    painter = painterResource(id = R.mipmap.vip_guide),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
                // click comes before the bottom padding and sizing, so the tappable area is 48dp
                // wide and covers the 50dp strip below the button as well, while the inner 12dp
                // padding draws the icon at 24dp.
                Image(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .click {
                            antiShake.check {
                                vipGuide = false
                            }
                        }
                        .padding(bottom = 50.dp)
                        .size(48.dp)
                        .padding(12.dp),
                    painter = painterResource(id = R.mipmap.vip_close),
                    contentDescription = null
                )
            }
        }
    }
}

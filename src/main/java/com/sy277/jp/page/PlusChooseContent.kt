/*
 * Draws one lazy-list item of a PLUS membership page, picking between a daily-benefit panel when
 * isLeft is true and a member-day recharge-rebate panel otherwise. In the daily panel, level-1
 * members get a single button that calls vm.getCoupon(3), while other levels pick one of three
 * options held in a local selection state and confirm it with a shared claim button. The
 * member-day panel shows fixed rule text, the amount from plusDay, a button that asks the view
 * model for the reward and a button that opens the recharge screen. The selection state is created
 * here and passed to each option button, so it lives only as long as this item stays composed.
 */
package com.sy277.jp.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.hjq.toast.Toaster
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.pay.RechargeFragment
import com.sy277.app1.model.plus.PlusDayBean
import com.sy277.jp.JPPlusActivity
import com.sy277.jp.c2
import com.sy277.jp.c9
import com.sy277.jp.RCS
import com.sy277.jp.RCS15
import com.sy277.jp.vm.PlusJPVM
import com.sy277.jp.white
import com.sy277.v31.click

/**
 * The vm default comes from viewModel(), so callers that pass nothing share whatever PlusJPVM the
 * nearest ViewModelStoreOwner already holds; hasGet and plusDay are read only for display and for
 * the claim button's state, and nothing here changes them.
 */
@Composable
fun LazyItemScope.PlusChooseContent(vipLevel: Int, isLeft: Boolean, hasGet: Boolean, plusDay: PlusDayBean?, vm: PlusJPVM = viewModel()) {
    // remember has no keys, so the choice survives recomposition but goes back to 1 whenever this
    // lazy item leaves composition, for example when it scrolls off screen and is rebuilt.
    val state = remember {
        // Starting at 1 means the first option counts as chosen before the user taps anything, so
        // the claim button works without a tap.
        mutableIntStateOf(1)
    }
    if (isLeft) {
        // Level 1 is matched exactly; levels 0, negative and 2 or higher all fall to the
        // three-option layout below.
        if (vipLevel == 1) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(color = white)
                    .padding(horizontal = 12.dp)
                    .padding(top = 10.dp), contentAlignment = Alignment.Center
            ) {
                // The coupon id is fixed at 3 here and does not read state, so the selection kept
                // above has no effect on this branch.
                PlusDailyButton1(hasGet){
                    vm.getCoupon(3)
                }
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(color = white)
                    .padding(horizontal = 12.dp)
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // All three buttons get the same state object, which lets them read and write a
                // single shared choice; the ints 1 to 3 are the values the claim check below
                // accepts.
                PlusDailyButton(R.mipmap.plus_d1,1,state)
                PlusDailyButton(R.mipmap.plus_d2,2,state)
                PlusDailyButton(R.mipmap.plus_d3,3,state)
            }
            Box(
                modifier = Modifier
                    .background(color = white)
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .wrapContentHeight(),
                contentAlignment = Alignment.Center
            ) {
                // The label and gradient both follow hasGet: grey with the "claimed" text once the
                // benefit is taken, gold with "claim now" before that.
                Text(
                    if (hasGet) "已领取" else "立即领取",
                    modifier = Modifier
                        .background(
                            brush = Brush.verticalGradient(if (hasGet) listOf(Color(0XFFD9D9D9),Color(0XFFA7A7A7))else listOf(Color(0XFFF6C986),Color(0XFFF4B756))),
                            shape = RCS
                        )
                        .click(! hasGet){
                            // This branch can be reached with vipLevel 0 or below, so non-members
                            // see the "buy PLUS first" toast instead of a request being sent.
                            if(vipLevel > 0){
                                // Only 1, 2 or 3 are sent as coupon ids; any other value of state
                                // shows the "choose a benefit first" toast.
                                if(state.intValue in 1..3){
                                    vm.getCoupon(state.intValue)
                                }else{
                                    Toaster.show("请先选择福利.")
                                }
                            }else{
                                Toaster.show("请先购买PLUS会员.")
                            }
                        }
                        .padding(horizontal = 56.dp, vertical = 7.dp),
                    color = white,
                    fontSize = 13.sp
                )
            }
            // This note about picking one of three is shown only in the multi-option layout, not
            // in the level-1 branch.
            Text(
                "注: 每日福利只可三选一领取",
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(color = white)
                    .padding(horizontal = 18.dp,vertical = 10.dp),
                color = c9,
                fontSize = 12.sp
            )
        }
    }else{
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(color = white)
                .padding(horizontal = 18.dp,vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the "15%" span gets the red, bold, 16 sp style; the text before and after it
            // uses the 14 sp and c2 values given to Text.
            Text(
                buildAnnotatedString {
                    append("会员日充值就返")
                    withStyle(SpanStyle(color = Color(0XFFFF5543), fontSize = 16.sp, fontWeight = FontWeight.Bold)) {
                        append("15%")
                    }
                    append("福利币")
                },
                color = c2,
                fontSize = 14.sp
            )
            // The height is set before the top padding, so the 34 dp row leaves 34 - 10 = 24 dp of
            // content, which makes the fillMaxHeight label box the same 24 dp as the fixed-height
            // box in the next row.
            Row(
                modifier = Modifier
                    .height(34.dp)
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .padding(end = 14.dp)
                        .width(72.dp)
                        .fillMaxHeight()
                        .background(Color(0XFFFF5543), shape = RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "参与对象",
                        color = white,
                        fontSize = 13.sp
                    )
                }
                Text(
                    "PLUS会员用户",
                    color = c2,
                    fontSize = 13.sp
                )
            }
            // This row wraps its height instead of fixing it because the condition text may run
            // onto several lines; the label box therefore gets an explicit 24 dp height instead of
            // fillMaxHeight.
            Row(
                modifier = Modifier
                    .wrapContentHeight(Alignment.Top)
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .padding(end = 14.dp)
                        .width(72.dp)
                        .height(24.dp)
                        .background(Color(0XFFFF5543), shape = RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "福利条件",
                        color = white,
                        fontSize = 13.sp
                    )
                }
                // The 3 dp top padding shifts the first line of text down so it lines up better
                // with the centered 24 dp label beside it.
                Text(
                    "会员日APP平台币充值单笔满100元， 按15%返福利币。即充即领，不限次数。",
                    modifier = Modifier.padding(top = 3.dp),
                    color = c2,
                    fontSize = 13.sp
                )
            }
            Row(
                modifier = Modifier
                    .height(34.dp)
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .padding(end = 14.dp)
                        .width(72.dp)
                        .fillMaxHeight()
                        .background(Color(0XFFFF5543), shape = RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "福利时间",
                        color = white,
                        fontSize = 13.sp
                    )
                }
                Text(
                    "每周二00:00-23:59(UTC+08:00)",
                    color = c2,
                    fontSize = 13.sp
                )
            }
            // align is available here because this Text is a direct child of the Column, so only
            // this line is centered while the rest stay at the start.
            Text(
                buildAnnotatedString {
                    append("会员日可领额度 : ")
                    withStyle(SpanStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold)) {
                        // If plusDay is null, or its total is null, "0.00" is shown instead.
                        append(plusDay?.total ?: "0.00")
                    }
                },
                modifier = Modifier.padding(14.dp).align(Alignment.CenterHorizontally),
                color = c2,
                fontSize = 14.sp
            )
            // Both buttons take weight 1f, so they split whatever width the fixed 30 dp spacer
            // leaves, and the row's 30 dp height becomes their height through fillMaxHeight.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(brush = Brush.verticalGradient(listOf(Color(0XFF749EFF), Color(0XFF4761FF))), shape = RCS15)
                        .clickable {
                            // This click calls the view model directly, with no local check of
                            // vipLevel or hasGet, unlike the daily claim button above.
                            vm.getPlusDayReward()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "领取",
                        color = white,
                        fontSize = 13.sp
                    )
                }
                Spacer(modifier = Modifier.size(30.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(brush = Brush.verticalGradient(listOf(Color(0XFFFF9600), Color(0XFFFF5543))), shape = RCS15)
                        .clickable {
                            // The recharge screen opens only when the static activity reference is
                            // non-null; otherwise the tap does nothing.
                            JPPlusActivity.activity?.let {
                                FragmentHolderActivity.startFragmentInActivity(it, RechargeFragment.newInstance(true))
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "去充值",
                        color = white,
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}

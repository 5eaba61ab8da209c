/*
 * Renders the monthly savings card screen in Compose, driven by VipVM. It shows a gradient header
 * with a back button, the user's card status, up to three plans to buy, a buy or renew button, the
 * privilege list and a daily reward button, plus two overlay dialogs. State holders are taken from
 * the view model once with remember and read through .value. Taps write straight into view model
 * state such as vipIndex and couponDialog, and the page recomposes from it. Loading runs from a
 * LaunchedEffect keyed on AppModel.vipPayFresh. Choosing a plan pushes its level, price and days
 * into PlusDialogHelper, while buying and claiming go to vm.buyVip and vm.getCoupon.
 */
package com.sy277.v31.vip

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.RCS2
import com.sy277.jp.RCS5
import com.sy277.jp.ab7223
import com.sy277.jp.black50
import com.sy277.jp.c2
import com.sy277.jp.c6
import com.sy277.jp.c6e4a19
import com.sy277.jp.c80
import com.sy277.jp.c85
import com.sy277.jp.c9
import com.sy277.jp.e8d2b1
import com.sy277.jp.ea5d49
import com.sy277.jp.ecc76f
import com.sy277.jp.ext.toast
import com.sy277.jp.vipColorList
import com.sy277.jp.vipColorList2
import com.sy277.jp.white
import com.sy277.jp.white20
import com.sy277.v31.BarIcon
import com.sy277.v31.NetUserIcon
import com.sy277.v31.T
import com.sy277.v31.click

/**
 * Builds the page in layers: a Box holding the gradient, header and scroll content, then two
 * dialogs that are composed only while their flags are true, then the loading effect. The vm
 * parameter defaults to viewModel(), so the same instance is returned across recompositions for
 * the hosting owner.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VipPage(vm: VipVM = viewModel()) {

    // remember keeps the same state object taken from the view model across recompositions, so the
    // page depends on VipVM keeping these holders for its lifetime and only swapping their values.
    val vipIndex = remember { vm.vipIndex }
    val couponDialog = remember { vm.couponDialog }
    val types = remember { vm.types }
    val isVip = remember { vm.isVip }
    val isGetReward = remember { vm.isGetReward }
    val mVipInfo = remember { vm.mVipInfo }
    // Read again on each recomposition rather than remembered. When it is null, the icon and name
    // below fall through to empty strings.
    val userInfo = UserInfoModel.getInstance().userInfo
    val vipPayFresh = remember { AppModel.vipPayFresh }
    // Flag for the guide dialog that lives only in this composable, not in the view model, so it
    // resets if the page leaves composition.
    val vipGuide = remember { mutableStateOf(false) }
    val context = LocalContext.current

    BarIcon(false)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(white),
        contentAlignment = Alignment.TopStart
    ) {

        // Drawn first, so the header and scroll content paint over this 260dp gradient band.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(260.dp)
                .background(
                    Brush.linearGradient(vipColorList)
                )
        )


        //头部
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 24.dp, 0.dp, 0.dp)
                .height(48.dp), contentAlignment = Alignment.TopStart
        ) {
            // Modifier order matters here. The 6dp start padding lies outside the 48dp touch
            // target, and the inner 10dp padding shrinks the drawn icon to 28dp (48 - 2 × 10).
            Image(
                painter = painterResource(id = R.mipmap.r_back2),
                contentDescription = null,
                modifier = Modifier
                    .padding(6.dp, 0.dp, 0.dp, 0.dp)
                    .size(48.dp)
                    .click {
                        // Only an Activity can be finished, so with any other context the back tap
                        // does nothing.
                        if (context is Activity) {
                            context.finish()
                        }
                    }
                    .padding(10.dp),
                contentScale = ContentScale.Fit
            )
            T("省钱月卡", white, 18, true, Modifier.align(Alignment.Center))
        }
        //滚动内容
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(0.dp, 72.dp, 0.dp, 0.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // First row of the scroll column. The column is padded down 72dp (24dp top padding +
            // 48dp header height), so this row starts just below the fixed header. A tap anywhere
            // on the row hands VipRuleNavigation to click.
            Row(
                modifier = Modifier
                    .padding(15.dp)
                    .fillMaxWidth()
                    .height(30.dp)
                    .background(white20, RCS5)
                    .click(VipRuleNavigation),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.vip_noise),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(10.dp, 0.dp, 10.dp, 0.dp)
                        .size(16.dp),
                    contentScale = ContentScale.Fit
                )
                T("省钱月卡使用规则", white, 13)
            }
            // Fixed 160dp status card. The background image fills it, and the avatar, name and
            // expiry are placed with constraint references.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
            ) {
                val (avatar, nick, expire) = createRefs()
                // Picks the member or non-member artwork from isVip, so it swaps whenever the view
                // model changes that flag.
                Image(
                    painter = painterResource(id = if (isVip.value) R.mipmap.vip_month1 else R.mipmap.vip_month2),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // With no logged-in user, NetUserIcon receives an empty URL.
                val icon = userInfo?.user_icon ?: ""
                NetUserIcon(
                    Modifier.constrainAs(avatar) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                    },
                    icon,
                    40
                )
                // The name falls back from nickname to username to an empty string when a field or
                // the whole userInfo is null.
                T(
                    userInfo?.user_nickname ?: userInfo?.username ?: "",
                    c2,
                    22,
                    true,
                    Modifier.constrainAs(nick) {
                        start.linkTo(avatar.end)
                        top.linkTo(avatar.top)
                    }
                )
                // The name is anchored to the avatar's top and the expiry to its bottom, so both
                // sit beside the avatar, which has size 40.
                T(
                    if (isVip.value) {
                        // isVip can already be true before mVipInfo has loaded, and then the
                        // fallback text is shown instead of a date.
                        val time = mVipInfo.value?.toTimeStr() ?: "未开通"
                        "有效期: $time"
                    } else {
                        "您还未开通月卡"
                    },
                    ab7223,
                    13,
                    modifier = Modifier.constrainAs(expire) {
                        start.linkTo(avatar.end)
                        bottom.linkTo(avatar.bottom)
                    }
                )
            }

            //请选择(文字)
            Row(
                modifier = Modifier
                    .background(white)
                    .padding(15.dp, 5.dp)
                    .fillMaxWidth()
                    .height(25.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // 3dp by 16dp accent bar drawn before the section title.
                Box(
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .width(3.dp)
                        .height(16.dp)
                        .background(c2, RCS2)
                )
                T("请选择购买月卡套餐", c2, 18, true)
                // Weighted empty Box takes the remaining width and pushes the record link to the
                // right edge.
                Box(modifier = Modifier.weight(1f))
                // The click is applied outside the 2dp horizontal padding, so that padding is part
                // of the tap area.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .click(VipRecordNavigation)
                        .padding(horizontal = 2.dp)
                        .wrapContentWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    T("开通记录", c2, 13)
                }
            }

            // Plan row. Each VipItem takes weight 1f, so one, two or three plans split the width
            // equally, with 12dp spacers after the first and second cards.
            Row(
                modifier = Modifier
                    .background(white)
                    .fillMaxHeight()
                    .padding(15.dp, 10.dp)
                    .height(130.dp)
            ) {
                // Each slot is guarded by the list size: an empty list shows no plans, and entries
                // past index 2 are ignored. Null fields fall back to fixed numbers. For example, a
                // first entry with no data shows 7 days, ¥26 and a struck-through ¥42.
                if (types.size > 0) {//省钱月卡
                    val plusCardInfo = types[0]
                    val allDay = plusCardInfo.expiry_time ?: 7
                    val newRmb = plusCardInfo.total ?: 26
                    val oldRmb = plusCardInfo.preferential_amount ?: 42
                    // The tap stores the index, which drives this card's border and disables its
                    // clicks. It then sends the plan's level, price and days to PlusDialogHelper.
                    // In this file PlusDialogHelper is updated only by such a tap.
                    VipItem(allDay, newRmb, oldRmb, vipIndex.value == 0) {
                        vipIndex.value = 0
                        // The price and day fallbacks match the display fallbacks above, so an
                        // entry with null fields is passed on with the same numbers it shows. The
                        // level defaults to 2 for this slot.
                        PlusDialogHelper.setType(plusCardInfo.vip_level ?: 2)
                        PlusDialogHelper.setRmb(plusCardInfo.total ?: 26)
                        PlusDialogHelper.setDay(plusCardInfo.expiry_time ?: 7)
                    }
                    Box(modifier = Modifier.size(12.dp))
                }

                // Second slot, same pattern as the first, with defaults of 30 days, ¥108, ¥180 and
                // level 3.
                if (types.size > 1) {//省钱月卡
                    val plusCardInfo = types[1]
                    val allDay = plusCardInfo.expiry_time ?: 30
                    val newRmb = plusCardInfo.total ?: 108
                    val oldRmb = plusCardInfo.preferential_amount ?: 180
                    VipItem(allDay, newRmb, oldRmb, vipIndex.value == 1) {
                        vipIndex.value = 1
                        PlusDialogHelper.setType(plusCardInfo.vip_level ?: 3)
                        PlusDialogHelper.setRmb(plusCardInfo.total ?: 108)
                        PlusDialogHelper.setDay(plusCardInfo.expiry_time ?: 30)
                    }
                    Box(modifier = Modifier.size(12.dp))
                }

                // Third slot, with defaults of 90 days, ¥320, ¥540 and level 4. No spacer follows
                // this last card.
                if (types.size > 2) {//省钱月卡
                    val plusCardInfo = types[2]
                    val allDay = plusCardInfo.expiry_time ?: 90
                    val newRmb = plusCardInfo.total ?: 320
                    val oldRmb = plusCardInfo.preferential_amount ?: 540
                    VipItem(allDay, newRmb, oldRmb, vipIndex.value == 2) {
                        vipIndex.value = 2
                        PlusDialogHelper.setType(plusCardInfo.vip_level ?: 4)
                        PlusDialogHelper.setRmb(plusCardInfo.total ?: 320)
                        PlusDialogHelper.setDay(plusCardInfo.expiry_time ?: 90)
                    }
                }
            }


            //立即购买 - 立即续费
            Box(
                modifier = Modifier
                    .background(white)
                    .padding(12.dp, 10.dp)
                    .height(50.dp), contentAlignment = Alignment.TopStart
            ) {
                // Purchase is handed entirely to vm.buyVip with the current context. Only the
                // label depends on isVip: members see the renew text and non-members the buy text.
                Card(
                    onClick = {
                        vm.buyVip(context)
                    },
                    modifier = Modifier.fillMaxSize(),
                    shape = RCS,
                    backgroundColor = ecc76f,
                    elevation = 3.dp
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        T(if (isVip.value) "立即续费" else "立即购买", c2, 16, true)
                    }
                }
            }

            //省钱月卡特权
            Row(
                modifier = Modifier
                    .background(white)
                    .padding(15.dp, 15.dp)
                    .fillMaxWidth()
                    .height(25.dp), verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .width(3.dp)
                        .height(16.dp)
                        .background(c2, RCS2)
                )
                T("省钱月卡特权", c2, 18, true)
                Box(modifier = Modifier.weight(1f))
                // Same right-aligned link pattern as the purchase record link, but it passes
                // VipCouponNavigation to click.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .click(VipCouponNavigation)
                        .padding(horizontal = 2.dp)
                        .wrapContentWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    T("领取记录", c2, 13)
                }
            }

            Row(
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .fillMaxWidth()
                    .height(60.dp), verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.vip_game),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(0.dp, 0.dp, 11.dp, 0.dp)
                        .size(45.dp),
                    contentScale = ContentScale.Fit
                )
                // weight(1f) lets the two text lines fill the width between the game icon and the
                // question icon.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center
                ) {
                    T("每天领取0.1折游戏专属券(满6减6)", c6, 13, true)
                    Box(modifier = Modifier.size(4.dp))
                    T("6元月卡券抵扣600元,月卡立返券100倍进行抵扣", c9, 11)
                }
                // Setting vipGuide makes the guide Dialog further down compose on the next
                // recomposition.
                Image(
                    painter = painterResource(id = R.mipmap.ic_question_black),
                    contentDescription = null,
                    modifier = Modifier
                        .size(42.dp)
                        .click {
                            vipGuide.value = true
                        }
                        .padding(10.dp),
                    contentScale = ContentScale.Fit
                )
            }
            Box(modifier = Modifier.size(15.dp))

            Row(
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .fillMaxWidth()
                    .height(45.dp), verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.vip_coupon1),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(0.dp, 0.dp, 11.dp, 0.dp)
                        .size(45.dp),
                    contentScale = ContentScale.Fit
                )
                Column {
                    Row {
                        T("仅支持APP内0.1折游戏", c6, 13, true)
                        // Only the bracketed hint is clickable. It opens Zk01GameListFragment
                        // inside FragmentHolderActivity using the page's context.
                        T(
                            "( 点击查看并搜索 )",
                            Color(0xFFFF9100),
                            12,
                            true,
                            Modifier.click {
                                FragmentHolderActivity.startFragmentInActivity(
                                    context,
                                    Zk01GameListFragment()
                                )
                            }
                        )
                    }
                    T("注: 0.1折专属券是否可用,请在游戏详情页中查看.", Color(0xFFFC2545), 11)
                }
            }

            // The two padding calls add up: 30dp plus 20dp gives 50dp below the button, 20dp above
            // it and 12dp on each side.
            Box(
                modifier = Modifier
                    .background(white)
                    .padding(bottom = 30.dp)
                    .padding(12.dp, 20.dp)
                    .height(50.dp)
            ) {
                // Claim rules: a member who has not claimed today triggers vm.getCoupon(), and a
                // member who already claimed gets no action. A non-member only sees a toast. The
                // grey c80 background and the label both follow isGetReward.
                Card(
                    onClick = {//领取福利
                        if (isVip.value) {
                            if (!isGetReward.value) {
                                vm.getCoupon()
                            }
                        } else {
                            "请购买月卡后领取福利".toast()
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize(),
                    shape = RCS,
                    backgroundColor = if (isGetReward.value) c80 else ecc76f,
                    elevation = 3.dp
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        T(if (isGetReward.value) "今日已领取" else "领取福利", c2, 16, true)
                    }
                }
            }
        }
    }


    //月卡 - 券跳转指引
    if (vipGuide.value) {
        // The guide dialog fills the screen because usePlatformDefaultWidth is false, and it draws
        // a half-black scrim. It closes on back press, an outside tap or the close icon, and each
        // of these clears vipGuide.
        Dialog(
            onDismissRequest = {
                vipGuide.value = false
            },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                securePolicy = SecureFlagPolicy.SecureOff,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(black50),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.vip_guide),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(20.dp)
                        .fillMaxWidth(),
                    contentScale = ContentScale.Crop
                )
                // click comes before the 50dp bottom padding, so the tap area is the 48dp icon
                // plus that gap beneath it. The final 12dp padding shrinks the drawn icon to 24dp.
                Image(
                    painter = painterResource(id = R.mipmap.vip_close),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .click {
                            vipGuide.value = false
                        }
                        .padding(0.dp, 0.dp, 0.dp, 50.dp)
                        .size(48.dp)
                        .padding(12.dp),
                    contentScale = ContentScale.Fit
                )
            }

        }
    }

    //领取福利 - 领取成功
    if (couponDialog.value) {
        // The success dialog ignores back press and outside taps, so the centred close icon is the
        // only way to clear couponDialog. Nothing in this composable sets couponDialog to true.
        Dialog(
            onDismissRequest = {
                couponDialog.value = false
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                dismissOnBackPress = false,
                securePolicy = SecureFlagPolicy.SecureOff,
                dismissOnClickOutside = false,
                decorFitsSystemWindows = false
            )
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(black50)
            ) {
                val close = createRef()
                Image(
                    painter = painterResource(id = R.mipmap.vip_close),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(close) {
                            centerTo(parent)
                        }
                        .click {
                            couponDialog.value = false
                        }
                        .size(48.dp)
                        .padding(12.dp)
                )
            }
        }
    }

    // Keyed on the refresh value, so vm.initData() runs when the page first composes and again
    // each time AppModel.vipPayFresh changes. On each change Compose cancels the previous effect
    // coroutine and starts a new one.
    LaunchedEffect(key1 = vipPayFresh.value, block = {
        vm.initData()
    })
}

/**
 * One plan card, written as a RowScope extension so it can use weight(1f) and share the row width
 * with its siblings. Selection changes only styling and clickability. A selected card gets a 1.5dp
 * ea5d49 border and ignores taps, while an unselected one gets a 1dp e8d2b1 border and calls cb.
 */
@Composable
fun RowScope.VipItem(
    day: Int,
    price: Int,
    raw: Int,
    isSelect: Boolean,
    cb: () -> Unit
) {
    // SpaceEvenly spreads the days, price and original price vertically across the full row
    // height.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .weight(1f)
            .background(Brush.linearGradient(colors = vipColorList2), RCS10)
            .border(
                width = if (isSelect) 1.5.dp else 1.dp,
                color = if (isSelect) ea5d49 else e8d2b1,
                shape = RCS10
            )
            .clickable(enabled = !isSelect) {
                cb()
            },
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        T("${day}天", c6e4a19, 18, true)
        // Inside this initializer, price still means the Int parameter, because the new local is
        // not in scope until its declaration ends. After this line, price is the styled text. For
        // price 26 it yields a bold 15sp ¥ followed by a bold 27sp 26.
        val price = buildAnnotatedString {
            withStyle(style = SpanStyle(ea5d49, 15.sp, FontWeight.Bold)) {
                append("¥")
            }
            withStyle(style = SpanStyle(ea5d49, 27.sp, FontWeight.Bold)) {
                append(price.toString())
            }
        }
        Text(
            text = price,
            modifier = Modifier,
            textAlign = TextAlign.Center
        )
        // Original price with a strike-through; for example, raw 42 shows ¥42.
        Text(
            text = "¥$raw",
            modifier = Modifier,
            color = c85,
            fontSize = 12.sp,
            textDecoration = TextDecoration.LineThrough
        )
    }
}

/*
 * Renders a scrolling page of monthly VIP coupons: a pinned header, then one card per entry in the
 * view model's list, or a placeholder when that list is empty. Loading is started once through
 * vm.initData after first composition, so content appears only if the remembered list later
 * reflects that data. Each card positions an icon, a fixed title and the entry's claim time with
 * constraints.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.jp.RCS10
import com.sy277.jp.c2
import com.sy277.jp.c9
import com.sy277.jp.f4f8fb
import com.sy277.jp.white
import com.sy277.v31.T

/**
 * The opt-in is needed because stickyHeader is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VipCouponPage(vm: VipCouponVM = viewModel()) {
    // The list object is captured once, so a later reassignment of vm.list is not seen; updates
    // must reach this same object.
    val list = remember { vm.list }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(white)
    ) {
        stickyHeader {
            StickyTitle(name = "我的月卡会员券")
        }
        // The empty check runs on every recomposition, so the first frame shows the placeholder
        // until entries arrive.
        if (list.isNotEmpty()) {
            items(list.size) {
                VipCouponItem(list[it])
            }
        } else {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "空空如也", color = c2)
                }
            }
        }
    }

    // The Unit key makes this run once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        vm.initData()
    }
}

@Composable
fun VipCouponItem(
    d: GetDailyDateVo
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 5.dp)
            .height(85.dp)
            .background(f4f8fb, RCS10),
    ) {
        val (image, title, time) = createRefs()
        Image(
            painter = painterResource(id = R.mipmap.vip_coupon),
            contentDescription = null,
            modifier = Modifier
                .size(22.dp)
                .constrainAs(image) {
                    top.linkTo(parent.top, 15.dp)
                    start.linkTo(parent.start, 10.dp)
                }
        )
        T(
            "领取月卡会员券",
            c2,
            16,
            true,
            Modifier.constrainAs(title) {
                // The title's vertical center matches the 22dp icon, and its start sits 10dp past
                // the icon's end.
                centerVerticallyTo(image)
                start.linkTo(image.end, 10.dp)
            }
        )
        T(
            "领取时间：${d.toTimeStr()}",
            c9,
            11,
            false,
            Modifier.constrainAs(time) {
                // The time is 13dp above the card's bottom and left-aligned with the icon, which
                // is 10dp in from the card's start.
                bottom.linkTo(parent.bottom, 13.dp)
                start.linkTo(image.start)
            }
        )
    }
}

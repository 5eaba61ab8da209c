/*
 * Draws a fixed monthly-card membership rules page. At the top is a header bar with a back button
 * and a centered title, followed by a bold heading, six numbered rule paragraphs and a closing
 * note. All text is hard-coded, and the column has no scroll modifier.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.jp.c2
import com.sy277.jp.c6
import com.sy277.jp.fa
import com.sy277.jp.ff3400
import com.sy277.jp.white
import com.sy277.v31.T
import com.sy277.v31.click
import com.sy277.v31.route.AppNav

@Composable
fun VipRulePage() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The padding comes before the height, so the background covers a 24dp strip above a 48dp
        // content area, which is 72dp in total.
        Box(
            modifier = Modifier
                .background(fa)
                .fillMaxWidth()
                .padding(top = 24.dp)
                .height(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The modifier order sets the touch target. The 6dp start padding shifts the icon,
            // size and click give a 48dp tappable square, and the inner 12dp padding shrinks the
            // drawn icon to 24dp inside it.
            Image(
                painter = painterResource(id = R.mipmap.r_back), contentDescription = null, modifier = Modifier
                    .padding(start = 6.dp)
                    .size(48.dp)
                    .click {
                        AppNav.back()
                    }
                    .padding(12.dp)
            )
            // Centered in the 48dp area below the top padding, independent of where the back icon
            // sits.
            T("详细说明", c2, 18, true, Modifier.align(Alignment.Center))
        }
        T(
            "月卡会员说明",
            c2,
            18,
            true,
            Modifier.padding(start = 15.dp, top = 15.dp, end = 15.dp, bottom = 10.dp)
        )
        T(
            "1.开通月卡后，可立即领取一张满6减6优惠券，期限内后续每天可在月卡页面领取一张优惠券；",
            c6, 13, false, Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
        )
        T(
            "2.月卡代金券在0.1折游戏里膨胀100倍。6元代金券在0.1折游戏可作为600元代金券使用，仅可使用一次。游戏内的代金券展示为膨胀后的金额。",
            c6, 13, false, Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
        )
        T(
            "3.月卡会员支持重复购买，会员将根据购买类型增长到期时间；",
            c6, 13, false, Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
        )
        T(
            "4.领取方式为手动领取，如今天没有领取，后续无法补领；",
            c6, 13, false, Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
        )
        // Rule 5 is the only paragraph given ff3400 instead of c6, which sets it apart from the
        // other rules.
        T(
            "5.月卡会员每天自助领一张满6减6的代金券！（游戏内充值先减后折，直接抵扣。）有效期为1天。请领取后尽快使用，过期后无法返还。",
            ff3400, 13, false, Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
        )
        T(
            "6.此产品为虚拟商品，一经出售概不退换，请购买前根据实际需求是否开通。",
            c6, 13, false, Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
        )
        // The two padding calls stack, adding 30dp above on top of the 15dp side insets to
        // separate the note from the rules.
        T(
            "注意：未成年用户将无法使用该功能", c6, 13, false, Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(top = 30.dp)
        )
    }
}

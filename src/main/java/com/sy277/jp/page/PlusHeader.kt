/*
 * Draws a 96dp-tall membership header card inside a ConstraintLayout, made of a rounded
 * background, the user's avatar and nickname, an optional tier badge and icon, a tier image in the
 * corner, and an expiry line. The vipLevel value controls every branch: 0 gives grey text and no
 * badge, 1 shows the date from et, and 2 shows the date from etVip. Children are placed by linking
 * to the avatar and nickname refs. Order of composition sets the drawing order, so children
 * composed later paint over earlier ones.
 */
package com.sy277.jp.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.R
import com.sy277.app.glide.GlideRoundTransform
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app1.parseTime
import com.sy277.jp.white

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PlusHeader(user: UserInfoVo.DataBean, vipLevel: Int, et: Long, etVip: Long) {
    val context = LocalContext.current

    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .padding(top = 14.dp)
            .fillMaxWidth()
            .height(96.dp)
    ) {
        // Both refs are created up front because the nickname links to userIcon before the avatar
        // composable is declared further down.
        val (userIcon, layoutNickname) = createRefs()

        // This image has no constraints and uses fillMaxSize, so it covers the whole card and sits
        // beneath every later child. Corners are rounded twice, by the 10dp clip and by
        // GlideRoundTransform with radius 10.
        GlideImage(
            model =when(vipLevel){
                1->R.mipmap.svg_ic_bg1
                2->R.mipmap.svg_ic_bg2
                else ->R.mipmap.svg_ic_bg0
            },
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp)),
            requestBuilderTransform = {
                it.transform(GlideRoundTransform(context,10))
            }
        )

        // 用户昵称
        val nickname = user.user_nickname ?: "player"

        Text(
            text = nickname,
            modifier = Modifier
                .constrainAs(layoutNickname) {
                    // The nickname starts 10dp right of the avatar and 3dp below its top, so it
                    // moves whenever the avatar's constraints change.
                    top.linkTo(userIcon.top, margin = 3.dp)
                    start.linkTo(userIcon.end, margin = 10.dp)
                },
            color = if(vipLevel==0)Color(0XFF555555) else white,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )

        // The badge and plus_icon appear only for positive levels. Level 0 keeps the nickname in
        // grey 0XFF555555 instead of white.
        if (vipLevel > 0) {
            val vipType = if(vipLevel==1)R.string.plus_normal else R.string.plusvip
            Text(
                text = stringResource(vipType),
                modifier = Modifier
                    .constrainAs(createRef()) {
                        // The badge follows the nickname 5dp to its right and is centred on it
                        // vertically, so a longer nickname pushes the badge further right.
                        start.linkTo(layoutNickname.end, margin = 5.dp)
                        centerVerticallyTo(layoutNickname)
                    }
                    .width(53.dp)
                    .height(16.dp)
                    .background(white, RoundedCornerShape(8.dp)),
                textAlign = TextAlign.Center,
                color = Color(color = if(vipLevel==1)0XFF3D6DE5 else 0XFF9E6B13),
                fontSize = 10.sp
            )

            // This icon sits at 13/14dp from the top-left, close to the avatar's 15/24dp position.
            // The avatar is composed later, so it draws on top of this icon.
            Image(
                painter = painterResource(R.drawable.plus_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(59.dp)
                    .height(65.dp)
                    .constrainAs(createRef()) {
                        start.linkTo(parent.start, margin = 13.dp)
                        top.linkTo(parent.top, margin = 14.dp)
                    },
                contentScale = ContentScale.FillBounds
            )
        }

        // Plus 类型
        val plusType = when (vipLevel) {
            0 -> R.mipmap.plus_not
            1 -> R.mipmap.plus_normal
            else -> R.mipmap.plus_vip
        }
        // The tier image is pinned to the top-right corner, 10dp in from the end. It is 53x68dp
        // and stretched with FillBounds.
        Image(
            painter = painterResource(plusType),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(createRef()) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end, margin = 10.dp)
                }
                .width(53.dp)
                .height(68.dp),
            contentScale = ContentScale.FillBounds
        )

        // 用户头像
        val userAvatar = if (user.user_icon.isNullOrEmpty()) {
            R.mipmap.ic_user_login
        } else {
            user.user_icon.replace("https", "http")
        }
        GlideImage(
            model = userAvatar,
            contentDescription = null,
            modifier = Modifier
                .constrainAs(userIcon) {
                    // The avatar starts 24dp from the top and is 53dp tall, so its bottom edge
                    // lands at 77dp of the 96dp card.
                    top.linkTo(parent.top, margin = 24.dp)
                    start.linkTo(parent.start, margin = 15.dp)
                }
                .size(53.dp)
                .clip(CircleShape)
                .border(1.dp, white, CircleShape)
        )

        // VIP 到期日期
        val vipExpireDate = buildString {
            // 根据 vipLevel 设置不同的描述
            when (vipLevel) {
                // Level 1 formats et as yyyy-MM-dd through parseTime and joins it to the label
                // with a full-width colon.
                1 -> {
                    append(stringResource(R.string.huiyuandaoqi))
                    append("：")
                    append(parseTime(et, "yyyy-MM-dd"))
                }
                // Level 2 reads etVip instead of et. Any other level, including 3, takes the else
                // branch and shows the not-a-member text.
                2 -> {
                    append(stringResource(R.string.huiyuandaoqi))
                    append("：")
                    append(parseTime(etVip,"yyyy-MM-dd"))
                }
                else -> {
                    append(stringResource(R.string.ninweikaitongplushuiyuan))
                }
            }
        }

        Text(
            text = vipExpireDate,
            modifier = Modifier
                .constrainAs(createRef() ){
                    start.linkTo(layoutNickname.start)
                    // The expiry line is aligned with the nickname's start and its bottom sits 7dp
                    // above the avatar's bottom, which places it under the nickname.
                    bottom.linkTo(userIcon.bottom, margin = 7.dp)
                },
            color = if(vipLevel==0)Color(0XFF888888) else white,
            fontSize = 13.sp
        )
    }
}

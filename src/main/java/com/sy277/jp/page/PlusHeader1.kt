/*
 * Draws a membership header card whose background, badge and status line all depend on the VIP
 * level held in a Compose state, so changing that state redraws the card. A ConstraintLayout
 * places each element. The nickname text, the status text and the benefit image are each anchored
 * to the avatar, and the benefit text is anchored to the benefit image. The avatar is loaded
 * through Glide, while the other images come from local resources.
 */
package com.sy277.jp.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app1.parseTime
import com.sy277.jp.white

/**
 * The caller owns the three state holders. Reading them here subscribes this composable to their
 * changes. The expiry in et is shown only at level 1, and the one in etVip only at level 2.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PlusHeader1(
    modifier: Modifier,
    user: UserInfoVo.DataBean,
    vipLevel: MutableIntState,
    et: MutableLongState,
    etVip: MutableLongState,
) {
    val context = LocalContext.current
    ConstraintLayout(modifier = modifier.fillMaxSize()) {
        // These references let the other elements position themselves against the avatar, the name
        // and the benefit image. Elements that nothing else refers to get an inline createRef
        // instead.
        val (icon, name, modul) = createRefs()
        // Only levels 1 and 2 have their own backgrounds. Zero, negative values and anything above
        // 2 all use the level-0 image.
        val bgRes = when (vipLevel.intValue) {
            2 -> {
                R.mipmap.svg_ic_bg2
            }
            1 -> {
                R.mipmap.svg_ic_bg1
            }
            else -> {
                R.mipmap.svg_ic_bg0
            }
        }
        Image(painter = painterResource(id = bgRes),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop)

        // A null nickname is shown as the fixed fallback text. An empty string is not null, so it
        // is kept and the name line appears blank.
        var user_nickname = user.user_nickname
        if (user_nickname == null) {
            user_nickname = "player"
        }
        Text(text = user_nickname,
            modifier = Modifier.constrainAs(name) {
                top.linkTo(icon.top, 7.dp)
                start.linkTo(icon.end, 10.dp)
            },
            color = Color(0xFF3A2807),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold)
        // The badge is drawn only for levels above zero. It is pinned to the parent, so it
        // overlaps the avatar area rather than taking space in the layout.
        if (vipLevel.intValue > 0) {
            Image(painter = painterResource(id = R.drawable.plus_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(59.dp)
                    .height(65.dp)
                    .constrainAs(createRef()) {
                        start.linkTo(parent.start, 23.5.dp)
                        top.linkTo(parent.top, 14.dp)
                    }, contentScale = ContentScale.FillBounds)
        }
        val user_icon = user.user_icon
        // Both a null and an empty icon URL fall back to the bundled login image. That means the
        // Glide model is either a resource id or a string.
        val icon_model = if (user_icon.isNullOrEmpty()) {
            R.mipmap.ic_user_login
        } else {
            user_icon.replace("https", "http")
        }
        GlideImage(model = icon_model,
            contentDescription = null,
            modifier = Modifier
                .constrainAs(icon) {
                    top.linkTo(parent.top, 24.dp)
                    start.linkTo(parent.start, 25.dp)
                }
                .size(53.dp)
                .clip(CircleShape)
                .border(1.dp, color = white, shape = CircleShape))


        // Levels 1 and 2 show the expiry label followed by the matching timestamp formatted as a
        // date. Every other level shows the not-subscribed message instead.
        val status = when (vipLevel.intValue) {
            2 -> {
                stringResource(R.string.daoqishijian) + "：" + parseTime(etVip.longValue,
                    "yyyy-MM-dd")
            }
            1 -> {
                stringResource(R.string.daoqishijian) + "：" + parseTime(et.longValue, "yyyy-MM-dd")
            }
            else -> {
                stringResource(R.string.ninweikaitongplushuiyuan)
            }
        }
        Text(text = status,
            modifier = Modifier.constrainAs(createRef()) {
                start.linkTo(name.start)
                bottom.linkTo(icon.bottom, 7.dp)
            },
            color = Color(0xCC3A2807),
            fontSize = 10.sp)

        // Being constrained both below the avatar and to the parent bottom centres this image
        // vertically in the space left under the avatar.
        Image(painter = painterResource(R.mipmap.plus_vip_quanyi),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(modul) {
                    start.linkTo(icon.start)
                    top.linkTo(icon.bottom)
                    bottom.linkTo(parent.bottom)
                }
                .size(28.dp),
            contentScale = ContentScale.Crop)

        // This caption sits 5dp after the benefit image and is vertically centred on it. The text
        // is fixed rather than taken from a resource.
        Text(text = "会员尊享6大权益 每日领取专属福利",
            modifier = Modifier.constrainAs(createRef()) {
                start.linkTo(modul.end, 5.dp)
                centerVerticallyTo(modul)
            },
            color = Color(0xCC3A2807),
            fontSize = 10.sp)
    }
}

/*
 * Two composables each draw one search-result row: SearchResultGame for a GameInfoVo and
 * ZdySearchResultGame for a ZDYItem. Each row is a ConstraintLayout with a 70dp icon at the start
 * and a stack of name, secondary name, genre and a one-line summary beside it. A gradient button
 * sits at the end, and the summary's width is measured up to that button. Tapping a row first
 * records its name in SearchVM's history and then navigates. Game rows open a detail fragment
 * through JPSearchActivity.jump, and custom rows fire an ACTION_VIEW intent. The name is
 * highlighted by splitting it against SearchVM.kw, so the keyword must be set before the row is
 * composed.
 */
package com.sy277.v27.search

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.app1.model.main.recommend.ZDYItem
import com.sy277.jp.C80
import com.sy277.jp.CFF9100
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.highLightSpanStyle
import com.sy277.jp.normalSpanStyle
import com.sy277.jp.white
import com.sy277.v27.JPSearchActivity
import com.sy277.v27.splitChild

/**
 * Game rows grow with their content (min 90dp), because the badge row, the label chips and the
 * summary can add height.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun SearchResultGame(
    vo: GameInfoVo,
    vm: SearchVM = viewModel()
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 90.dp)
            .clickable {
                // History is written before the jump call, so the tapped name is recorded even
                // though the click hands control to another screen.
                vm.addHistory(vo.gamename_a)
                // The detail screen is opened by game id and game type.
                JPSearchActivity.jump(
                    NewGameDetailInfoFragment.newInstance(
                        vo.gameid,
                        vo.game_type
                    )
                )
            },
    ) {
        // All refs are created up front because constraints point forward. For example, tvSummary
        // links to tvDown before the button is declared, and the label chips link to tvSummary.
        val (ivIcon, tvName, tvNameB, tvType, tvSummary, tvDown, tvLabel1, tvLabel2, tvLabel3) = createRefs()
        GlideImage(
            model = vo.gameicon,
            contentDescription = null,
            modifier = Modifier
                .size(70.dp)
                .clip(RCS10)
                .constrainAs(ref = ivIcon) {
                    // With bias 0 between parent start and parent end, the icon sits at the start
                    // edge plus the 12dp start margin instead of being centred.
                    top.linkTo(parent.top, (12).dp)
                    linkTo(
                        start = parent.start, end = parent.end,
                        bias = 0f,
                        startMargin = (12).dp,
                        endMargin = 0.dp,
                    )
                },
            requestBuilderTransform = { it.centerCrop() },
        )
        // The !! makes a non-null gamename_a a precondition; a null name throws while composing.
        // SearchVM.kw is read at composition time, so the split reflects the keyword current at
        // that moment.
        val children = vo.gamename_a!!.splitChild(SearchVM.kw)
        Text(
            text = buildAnnotatedString {
                // Segments are appended in order, so the full name is rebuilt unchanged. The
                // Boolean in each pair picks highlightSpanStyle for matched parts and
                // normalSpanStyle for the rest.
                for (child in children) {
                    withStyle(
                        if (child.second) highLightSpanStyle
                        else normalSpanStyle
                    ) {
                        append(child.first)
                    }
                }
            },
            modifier = Modifier.constrainAs(ref = tvName) {
                // The name is pinned to the icon's top; a link to tvNameB as well would chain the two
                // and spread them down the row.
                top.linkTo(ivIcon.top)
                // Bias 0 keeps the name flush against the icon (10dp gap) rather than centred in
                // the space up to the parent's end.
                linkTo(
                    start = ivIcon.end, end = parent.end,
                    bias = 0f,
                    startMargin = (10).dp,
                    endMargin = 0.dp,
                )
            },
        )
        // The badge row is given an inline ref because nothing else constrains against it. Linking
        // both its top and bottom to the name's edges centres it vertically on the name line,
        // directly after the name's end.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(ref = createRef()) {
                    top.linkTo(tvName.top)
                    bottom.linkTo(tvName.bottom)
                    start.linkTo(tvName.end)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badges appear left to right in the order coupon, discount, accelerator. Each has
            // its own 3dp start padding, so missing badges leave no gaps.
            if (vo.isHasCoupon) Box(
                modifier = Modifier
                    .padding(start = 3.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(Color(0xFFFF9100), Color(0xFFFF0000))
                        ),
                        shape = RoundedCornerShape(6.dp)
                    )
                    .padding(horizontal = 3.dp, vertical = 1.dp)
                    .wrapContentSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = "代金券",
                    color = white,
                    fontSize = 9.sp,
                )
            }
            // The discount badge shows only when showDiscount() is non-zero. The text format
            // depends on AppModel.isCN(): the CN build shows getDiscount1() followed by 折, and
            // other builds show 优惠 followed by getDiscount2() and a percent sign.
            if (vo.showDiscount() != 0) Box(
                modifier = Modifier
                    .padding(start = 3.dp)
                    .background(
                        Color(0xFFFF0023),
                        shape = RoundedCornerShape(6.dp)
                    )
                    .padding(horizontal = 3.dp, vertical = 1.dp)
                    .wrapContentSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = if (AppModel.isCN()) {
                        "${vo.getDiscount1()}折"
                    } else {
                        "优惠${vo.getDiscount2()}%"
                    },
                    color = white,
                    fontSize = 9.sp,
                )
            }
            // The accelerator badge appears only when game_accelerator equals exactly 1. It uses
            // the shared RCS shape and a 10sp material Text, unlike the 9sp material3 text of the
            // other two badges.
            if (vo.game_accelerator == 1) Box(
                modifier = Modifier
                    .padding(start = 3.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(Color(0xFF49C79C), Color(0xFF22AAC7))
                        ),
                        shape = RCS
                    )
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                androidx.compose.material.Text(
                    text = "游戏加速",
                    color = white, fontSize = 10.sp,
                )
            }
        }
        // The text is built from two parts. A null gamename_b fails the isEmpty()==true test, so
        // it becomes a single space, while an empty string yields nothing. " H5游戏" follows only
        // when game_type is 3. Example: gamename_b "Lite" with type 3 gives "Lite H5游戏";
        // gamename_b null with type 1 gives " ".
        Text(
            text = (if (vo.gamename_b?.isEmpty() == true) "" else "${vo.gamename_b ?: ""} ") +
                    if (vo.game_type == 3) "H5游戏" else "",
            modifier = Modifier.constrainAs(ref = tvNameB) {
                linkTo(
                    top = tvName.bottom, bottom = parent.bottom,
                    topMargin = (10).dp,
                    bottomMargin = 0.dp,
                    bias = 0f,
                )
                linkTo(
                    start = tvName.start, end = parent.end,
                    bias = 0f,
                    startMargin = 0.dp,
                    endMargin = 0.dp,
                )
            },
            color = CFF9100,
            fontSize = 14.sp,
        )
        // The genre line sits 4dp below tvNameB and shares its start, so it lines up under the
        // secondary name.
        Text(
            text = vo.genre_str ?: "",
            modifier = Modifier.constrainAs(ref = tvType) {
                linkTo(
                    top = tvNameB.bottom, bottom = parent.bottom,
                    topMargin = 4.dp,
                    bottomMargin = 0.dp,
                    bias = 0f,
                )
                linkTo(
                    start = tvNameB.start, end = parent.end,
                    bias = 0f,
                    startMargin = 0.dp,
                    endMargin = 0.dp,
                )
            },
            color = C80,
            fontSize = 12.sp,
        )
        // The summary also hangs from tvNameB, but with a 22dp top margin so it lands below the
        // genre line. Its colour is white for game_type 1 and C80 otherwise. A null summary shows
        // "xx".
        Text(
            text = vo.getGame_summary() ?: "xx",
            modifier = Modifier.constrainAs(ref = tvSummary) {
                linkTo(
                    top = tvNameB.bottom, bottom = parent.bottom,
                    topMargin = 22.dp,
                    bottomMargin = 0.dp,
                    bias = 0f,
                )
                // Ending at tvDown.start with a 10dp margin keeps the summary clear of the button.
                linkTo(
                    start = tvName.start, end = tvDown.start,
                    bias = 0f,
                    startMargin = 0.dp,
                    endMargin = (10).dp,
                )
                // fillToConstraints makes the width exactly the span from the name's start to the
                // button's start minus the margin. Long text is then cut to one line with an
                // ellipsis.
                width = Dimension.fillToConstraints
            },
            color = if (vo.game_type == 1) white else C80,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        if (vo.game_type == 1) {
            // Only list indices 0, 1 and 2 get a chip, so entries past the third are dropped.
            // Each chip chains its start to the previous chip's end, so the second chip depends
            // on the first.
            vo.game_labels?.forEachIndexed { index, bean ->
                when (index) {
                    // The first chip anchors the chain at the summary's start, 4dp below it. All
                    // three chips share the same top link, so they form a single row.
                    0 -> Text(
                        text = bean.label_name ?: "",
                        color = Color(0xFFFF5342), fontSize = 10.sp,
                        modifier = Modifier
                            .border(0.75.dp, Color(0xFFFF5342), RoundedCornerShape(2.dp))
                            .padding(horizontal = 4.dp, vertical = 1.dp)
                            .constrainAs(ref = tvLabel1) {
                                top.linkTo(tvSummary.bottom, 4.dp)
                                start.linkTo(tvSummary.start)
                            }
                    )

                    // Second chip: blue, placed 5dp after the first chip's end.
                    1 -> Text(
                        text = bean.label_name ?: "",
                        color = Color(0xFF60A7FF), fontSize = 10.sp,
                        modifier = Modifier
                            .border(
                                0.75.dp,
                                Color(0xFF60A7FF),
                                RoundedCornerShape(2.dp)
                            )
                            .padding(horizontal = 4.dp, vertical = 1.dp)
                            .constrainAs(ref = tvLabel2) {
                                top.linkTo(tvSummary.bottom, 4.dp)
                                start.linkTo(tvLabel1.end, 5.dp)
                            }
                    )

                    // Third chip: amber, placed 5dp after the second chip's end.
                    2 -> Text(
                        text = bean.label_name ?: "",
                        color = Color(0xFFFCAF14), fontSize = 10.sp,
                        modifier = Modifier
                            .border(0.75.dp, Color(0xFFFCAF14), RoundedCornerShape(2.dp))
                            .padding(horizontal = 4.dp, vertical = 1.dp)
                            .constrainAs(ref = tvLabel3) {
                                top.linkTo(tvSummary.bottom, 4.dp)
                                start.linkTo(tvLabel2.end, 5.dp)
                            }
                    )
                }
            }
        }
        // The button has a fixed 58x28dp size and is centred vertically in the row by links to
        // both the parent's top and bottom, 12dp from the end. Its start edge is the boundary the
        // summary width is measured against.
        Box(
            modifier = Modifier
                .width(58.dp)
                .height(28.dp)
                .background(
                    brush = Brush.linearGradient(
                        listOf(Color(0xFF0054FF), Color(0xFF288DFF))
                    ),
                    shape = RCS
                )
                .constrainAs(ref = tvDown) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, (12).dp)
                },
            contentAlignment = Alignment.Center
        ) {
            // Type 3 shows 开始玩 and every other type shows 下载, matching the H5 marker added to
            // tvNameB for type 3.
            Text(
                text = if (vo.game_type == 3) {
                    "开始玩"
                } else {
                    "下载"
                },
                color = white, fontSize = 13.sp,
            )
        }
    }
}

/**
 * Custom rows have a fixed 90dp height and no badge or label rows. Each ZDYItem field maps onto
 * the same slots the game row uses.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ZdySearchResultGame(
    vo: ZDYItem,
    vm: SearchVM = viewModel()
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .clickable {
                // A null zdy_name is recorded in history as an empty string.
                vm.addHistory(vo.zdy_name ?: "")
                // A null jump_target is parsed from an empty string. The resulting Uri is wrapped
                // in an ACTION_VIEW intent and started through ActivityUtils.
                val uri = Uri.parse(vo.jump_target ?: "")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                ActivityUtils.startActivity(intent)
            },
    ) {
        val (ivIcon, tvName, tvNameB, tvType, tvSummary, tvDown, tvLabel1, tvLabel2, tvLabel3) = createRefs()
        GlideImage(
            model = vo.pic,
            contentDescription = null,
            modifier = Modifier
                .size(70.dp)
                .clip(RCS10)
                .constrainAs(ref = ivIcon) {
                    // The icon is placed exactly as in the game row: 12dp from the top, and at the
                    // start with a 12dp margin via bias 0.
                    top.linkTo(parent.top, 12.dp)
                    linkTo(
                        start = parent.start, end = parent.end,
                        bias = 0f,
                        startMargin = 12.dp,
                        endMargin = 0.dp,
                    )
                },
            requestBuilderTransform = { it.centerCrop() },
        )
        // With a null zdy_name, children is null, the forEach below is skipped, and the name text
        // is empty.
        val children = vo.zdy_name?.splitChild(SearchVM.kw)
        Text(
            text = buildAnnotatedString {
                children?.forEach {
                    withStyle(
                        if (it.second) highLightSpanStyle
                        else normalSpanStyle
                    ) {
                        append(it.first)
                    }
                }
            },
            modifier = Modifier.constrainAs(ref = tvName) {
                // Unlike the game row, the name's bottom is linked to tvNameB's top while
                // tvNameB's top links back to the name. The two therefore constrain each other,
                // and bias 0 keeps the name against the icon's top.
                linkTo(
                    top = ivIcon.top, bottom = tvNameB.top,
                    topMargin = 0.dp,
                    bottomMargin = 0.dp,
                    bias = 0f,
                )
                linkTo(
                    start = ivIcon.end, end = parent.end,
                    bias = 0f,
                    startMargin = 10.dp,
                    endMargin = 0.dp,
                )
            },
        )
        // The same rule as tvNameB in the game row applies: null gives a single space, empty gives
        // nothing, and any other value gets a trailing space. No H5 suffix is added here.
        Text(
            text = if (vo.zdy_name2?.isEmpty() == true) "" else "${vo.zdy_name2 ?: ""} ",
            modifier = Modifier.constrainAs(ref = tvNameB) {
                linkTo(
                    top = tvName.bottom, bottom = parent.bottom,
                    topMargin = 10.dp,
                    bottomMargin = 0.dp,
                    bias = 0f,
                )
                linkTo(
                    start = tvName.start, end = parent.end,
                    bias = 0f,
                    startMargin = 0.dp,
                    endMargin = 0.dp,
                )
            },
            color = CFF9100,
            fontSize = 14.sp,
        )
        Text(
            text = vo.zdy_genre_name ?: "",
            modifier = Modifier.constrainAs(ref = tvType) {
                linkTo(
                    top = tvNameB.bottom, bottom = parent.bottom,
                    topMargin = 4.dp,
                    bottomMargin = 0.dp,
                    bias = 0f,
                )
                linkTo(
                    start = tvNameB.start, end = parent.end,
                    bias = 0f,
                    startMargin = 0.dp,
                    endMargin = 0.dp,
                )
            },
            color = C80,
            fontSize = 12.sp,
        )
        // A null description falls back to an empty string, unlike the "xx" fallback in the game
        // row, and is always drawn in C80.
        Text(
            text = vo.zdy_des ?: "",
            modifier = Modifier.constrainAs(ref = tvSummary) {
                linkTo(
                    top = tvNameB.bottom, bottom = parent.bottom,
                    topMargin = 22.dp,
                    bottomMargin = 0.dp,
                    bias = 0f,
                )
                // As in the game row, the summary spans from the name's start to 10dp before the
                // button and is ellipsized to one line.
                linkTo(
                    start = tvName.start, end = tvDown.start,
                    bias = 0f,
                    startMargin = 0.dp,
                    endMargin = 10.dp,
                )
                width = Dimension.fillToConstraints
            },
            color = C80,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The button has the same size and placement as the game row, but its label is always 下载
        // whatever the item's type.
        Box(
            modifier = Modifier
                .width(58.dp)
                .height(28.dp)
                .background(
                    brush = Brush.linearGradient(
                        listOf(Color(0xFF0054FF), Color(0xFF288DFF))
                    ),
                    shape = RCS
                )
                .constrainAs(ref = tvDown) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, 12.dp)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "下载",
                color = white, fontSize = 13.sp,
            )
        }
    }
}

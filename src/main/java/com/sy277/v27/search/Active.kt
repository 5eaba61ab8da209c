/*
 * Draws one search-result row for an activity entry of a GameInfoVo inside a 90dp
 * ConstraintLayout, and tapping the row records the game's name in the search history and opens
 * vo.url in BrowserActivity. The game name sits in the vertical middle, with the name line above
 * it and the title line below it. The name is split by the current keyword SearchVM.kw so matching
 * pieces are drawn with highlightSpanStyle. Badges for voucher, discount and acceleration follow
 * the name, and a fixed "去参与" button sits at the right edge.
 */
package com.sy277.v27.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app1.AppModel
import com.sy277.jp.C80
import com.sy277.jp.CFF5342
import com.sy277.jp.CFF9100
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.highLightSpanStyle
import com.sy277.jp.normalSpanStyle
import com.sy277.jp.white
import com.sy277.v27.JPSearchActivity
import com.sy277.v27.splitChild

/**
 * vm defaults to the Compose viewModel() in the caller's scope, so every row in one screen shares
 * the same SearchVM that keeps the history.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun SearchResultActive(
    vo: GameInfoVo,
    vm: SearchVM = viewModel()
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .clickable {
                // The history entry is added before navigation, so the name is saved even though
                // the browser then opens over this screen; JPSearchActivity.activity serves as the
                // launching context.
                vm.addHistory(vo.gamename_a)
                BrowserActivity.newInstance(JPSearchActivity.activity, vo.url)
            }
    ) {
        // Refs let the Text, Row and Box calls below link to each other. name is placed relative
        // to gameName, which is declared later, because constraints resolve regardless of their
        // order in the code.
        val (icon, name, gameName, genre, title, btnJoin) = createRefs()
        val flAnnotation = createRef()
        GlideImage(
            model = vo.gameicon,
            contentDescription = null,
            modifier = Modifier
                .size(70.dp)
                .clip(RCS10)
                .constrainAs(icon) {
                    // The 70dp icon is centred in the 90dp row, which leaves 10dp above and below.
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start, margin = 15.dp)
                },
            requestBuilderTransform = {
                it.placeholder(R.mipmap.ic_placeholder)
            }
        )
        // gamename_a must be non-null here. splitChild yields (text, flag) pairs, and the flag
        // picks the highlighted style for each piece.
        val list = vo.gamename_a!!.splitChild(SearchVM.kw)
        val string = buildAnnotatedString {
            list.forEach {
                // Each piece is appended in order, so the full name reads unbroken while only the
                // flagged spans change style.
                withStyle(if (it.second) highLightSpanStyle else normalSpanStyle) {
                    append(it.first)
                }
            }
        }
        Text(
            text = string,
            modifier = Modifier
                .constrainAs(name) {
                    start.linkTo(icon.end, 7.dp)
                    // The name's bottom sits 4dp above the vertically centred gameName, so the
                    // name stacks upward from the middle of the row.
                    bottom.linkTo(gameName.top, 4.dp)
                },
        )
        Row(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(flAnnotation) {
                    // The badge Row is centred on the name line and starts at the name's end, so
                    // it moves right as the name grows longer.
                    centerVerticallyTo(name)
                    start.linkTo(name.end)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badges appear in a fixed order: voucher, then discount, then acceleration. Each
            // one starts with 3dp of padding so the badges stay apart.
            if (vo.isHasCoupon) {
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color(0xFFFF9100),
                                    Color(0xFFFF0000)
                                )
                            ),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize(),
                    content = {
                        Text(text = "代金券", color = white, fontSize = 9.sp)
                    }
                )
            }
            // A result of 0 hides the discount badge. Any other value shows one, but the label
            // reads discount1 with "折" in CN mode, or discount2 with a percent otherwise.
            val discount = vo.showDiscount()
            if (discount != 0) {
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            color = Color(0xFFFF0023),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize(),
                    content = {
                        Text(
                            text = if (AppModel.isCN()) "${vo.discount1}折" else "优惠${vo.discount2}%",
                            color = white,
                            fontSize = 9.sp
                        )
                    }
                )
            }
            // Only the exact value 1 shows the acceleration badge.
            if (vo.game_accelerator == 1) {
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color(0xFF49C79C),
                                    Color(0xFF22AAC7)
                                )
                            ),
                            shape = RCS
                        )
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    content = {
                        androidx.compose.material.Text(text = "游戏加速", color = white, fontSize = 10.sp)
                    }
                )
            }
        }
        // An empty gamename_b adds nothing, while a non-empty one gets a trailing space. For
        // example, "X" with game_type 3 gives "X H5游戏", and "" with game_type 1 gives "".
        Text(
            text = "${if (vo.gamename_b != null && vo.gamename_b!!.isEmpty()) "" else "${vo.gamename_b ?: ""} "}${ if(vo.game_type==3)"H5游戏" else "" }",
            modifier = Modifier
                .constrainAs(gameName) {
                    centerVerticallyTo(parent)
                    start.linkTo(name.start)
                },
            color = CFF9100,
            fontSize = 14.sp,
        )
        Text(
            text = vo.genre_str ?: "",
            modifier = Modifier
                .constrainAs(genre) {
                    // The genre sits on the same line as gameName, 7dp to its right.
                    centerVerticallyTo(gameName)
                    start.linkTo(gameName.end, margin = 7.dp)
                },
            color = C80,
            fontSize = 12.sp,
        )
        Text(
            text = "《${vo.title ?: ""}》",
            modifier = Modifier
                .constrainAs(title) {
                    start.linkTo(name.start)
                    // The title in 《》 goes 6dp under gameName, so three lines share the name
                    // column, and a null title renders as an empty 《》.
                    top.linkTo(gameName.bottom, margin = 6.dp)
                },
            color = CFF5342,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Box(
            modifier = Modifier
                .width(58.dp)
                .height(28.dp)
                .background(
                    brush = Brush.linearGradient(listOf(Color(0xFF0054FF), Color(0xFF288DFF))),
                    shape = RCS
                )
                .constrainAs(btnJoin) {
                    // The button has no click handler of its own, so a tap on it falls through to
                    // the row's clickable.
                    centerVerticallyTo(parent)
                    end.linkTo(parent.end, margin = 15.dp)
                },
            contentAlignment = Alignment.Center,
            content = {
                Text(text = "去参与", color = white, fontSize = 13.sp)
            }
        )
    }
}

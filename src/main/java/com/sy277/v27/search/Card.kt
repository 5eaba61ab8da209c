/*
 * Draws one game entry in the search results as a fixed-height, full-width constrained row, and
 * opens that game's detail screen when tapped. The middle subtitle line is centred vertically in
 * the card. The title sits above it, the pack count below it, and the badges and genre hang off
 * their sides. The title is split around the current search keyword so matching parts get the
 * highlight style. A tap records the title in the view model's history, stores a value in MMKV,
 * then asks JPSearchActivity to show a NewGameDetailInfoFragment built from the game id and type.
 */
package com.sy277.v27.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.jp.CFF5342
import com.sy277.jp.CFF9100
import com.sy277.jp.C80
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.RCS2
import com.sy277.jp.highLightSpanStyle
import com.sy277.jp.normalSpanStyle
import com.sy277.jp.white
import com.sy277.v27.JPSearchActivity
import com.sy277.v27.splitChild
import com.tencent.mmkv.MMKV

/**
 * 搜索卡
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun SearchResultCard(vo: GameInfoVo, vm: SearchVM = viewModel()) {
    // The whole card is one clickable area, so the children below have no click handlers of their
    // own.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = 90.dp)
            .clickable {
                // History is recorded under gamename_a, the same field shown as the highlighted
                // title.
                vm.addHistory(vo.gamename_a)
                // This value is written to the default MMKV before the jump, so it is already
                // stored when the detail fragment is created from gameid and game_type.
                MMKV.defaultMMKV().encode("GAME_DETAIL_TAB_INDEX", "card")
                JPSearchActivity.jump(
                    NewGameDetailInfoFragment.newInstance(
                        vo.gameid,
                        vo.game_type
                    )
                )
            }
    ) {

        // Destructuring createRefs gives six references; tags gets its own createRef, and together
        // they give the seven anchors used by the children below.
        val (icon, name, name2, genre, packs, receive) = createRefs()
        val tags = createRef()

        //icon
        GlideImage(
            model = vo.gameicon,
            contentDescription = null,
            modifier = Modifier
                .size(70.dp)
                .clip(RCS10)
                .constrainAs(icon) {
                    // The icon is centred vertically and inset 15dp from the start, and the text
                    // column begins 7dp after it.
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start, margin = 15.dp)
                },
            requestBuilderTransform = {
                it.placeholder(R.mipmap.ic_placeholder)
            }
        )

        //name
        Text(
            text = buildAnnotatedString {
                // The keyword comes from SearchVM's class-level kw, not from the vm parameter, and
                // each returned pair is a text piece plus a flag saying whether it matched.
                val childList = vo.gamename_a.splitChild(SearchVM.kw)
                childList.forEach {
                    // Pieces flagged true use highLightSpanStyle and the rest use normalSpanStyle,
                    // appended in order, so the full title text is kept intact.
                    withStyle(if (it.second) highLightSpanStyle else normalSpanStyle) {
                        append(it.first)
                    }
                }
            },
            modifier = Modifier
                .constrainAs(name) {
                    // The title has no vertical centring of its own; it is pinned 4dp above the
                    // subtitle, so it moves whenever the subtitle moves.
                    start.linkTo(icon.end, margin = 7.dp)
                    bottom.linkTo(name2.top, margin = 4.dp)
                }
        )

        //代金券 折扣 游戏加速
        Row(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(tags) {
                    // The badge row trails the title directly and shares its vertical centre, so
                    // badges shift right as the title gets longer.
                    centerVerticallyTo(name)
                    start.linkTo(name.end)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (vo.isHasCoupon) { //有代金券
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
                        .wrapContentSize()
                    , contentAlignment = Alignment.TopStart
                ) {
                    Text(text = "代金券", color = white, fontSize = 9.sp)
                }
            }
            // The discount badge is drawn only when showDiscount() returns something other than 0.
            if (vo.showDiscount() != 0) {
                // The label depends on AppModel.isCN(): a discount1 of 8.5 gives "8.5折", otherwise
                // a discount2 of 15 gives "优惠15%".
                val text = if (AppModel.isCN()) "${vo.discount1}折" else "优惠${vo.discount2}%"

                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            color = Color(0xFFFF0023),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize()
                    , contentAlignment = Alignment.TopStart
                ) {
                    Text(text = text, color = white, fontSize = 9.sp)
                }
            }
            // Only a game_accelerator value of exactly 1 shows this badge.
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
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                    , contentAlignment = Alignment.TopStart
                ) {
                    // This is the fully qualified material Text, not the material3 Text imported
                    // at the top.
                    androidx.compose.material.Text(text = "游戏加速", color = white, fontSize = 10.sp)
                }
            }
        }

        //副标题
        val name2Str = buildString {
            // An empty gamename_b adds nothing, while a non-empty one gets a trailing space to
            // separate it from the suffix; for example "Beta" with game_type 3 gives "Beta H5游戏".
            var str = if (vo.gamename_b?.isEmpty() == true) "" else "${vo.gamename_b ?: ""} "
            if (vo.game_type == 3) str += "H5游戏"
            append(str)
        }
        Text(
            text = name2Str,
            modifier = Modifier.constrainAs(name2) {
                // The subtitle is the vertical anchor of the text column: the title hangs above it
                // and the pack row below it.
                centerVerticallyTo(parent)// 也可以垂直居中
                start.linkTo(name.start)
            },
            color = CFF9100,
            fontSize = 14.sp
        )


        //游戏类型
        Text(
            text = vo.genre_str ?: "",
            modifier = Modifier.constrainAs(genre) {
                // The genre follows the subtitle 7dp after its end, on the same centre line, and
                // shows nothing when genre_str is null.
                centerVerticallyTo(name2)
                start.linkTo(name2.end, margin = 7.dp)
            },
            color = C80,
            fontSize = 12.sp
        )


        //礼包信息
        Row(
            modifier = Modifier
                .constrainAs(packs) {
                    start.linkTo(name.start)
                    // The pack row lines up with the title's start and sits 6dp under the
                    // subtitle.
                    top.linkTo(name2.bottom, margin = 6.dp)
                }
                .border(0.5.dp, CFF5342, RCS2)
                .padding(horizontal = 5.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.search_card), contentDescription = null,
                modifier = Modifier
                    .padding(end = 1.dp)
                    .size(12.dp)
            )
            // A null card_num is shown as "0".
            Text(
                text = "${vo.card_num ?: "0"}种礼包",
                color = CFF5342,
                fontSize = 12.sp
            )
        }

        //【去领取】
        Box(
            modifier = Modifier
                .width(58.dp)
                .height(28.dp)
                .background(
                    brush = Brush.linearGradient(
                        listOf(
                            Color(0xFF0054FF),
                            Color(0xFF288DFF),
                        )
                    ),
                    shape = RCS
                )
                .constrainAs(receive) {
                    // The button is centred vertically and inset 15dp from the end; it has no
                    // click handler, so a tap on it runs the card's own navigation.
                    centerVerticallyTo(parent)
                    end.linkTo(parent.end, margin = 15.dp)
                }
            , contentAlignment = Alignment.Center
        ) {
            Text(
                text = "去领取",
                color = white,
                fontSize = 13.sp
            )
        }
    }
}

/*
 * Draws one 90 dp search-result row for a game in a ConstraintLayout. The row has an icon at the
 * left, the name with the search keyword highlighted, tag badges beside the name, a line with the
 * second name and the genre, a line with the server start time and server name, and an action
 * button at the right. The middle line, name2, is centred vertically; the name sits above it and
 * the time line below it, so moving name2 moves both. Tapping anywhere on the row first records
 * the name in the search history, then opens the game's detail fragment through
 * JPSearchActivity.jump.
 */
package com.sy277.v27.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.app1.parseServerTime
import com.sy277.jp.C80
import com.sy277.jp.CFF5342
import com.sy277.jp.CFF9100
import com.sy277.jp.HighLightSpanStyle
import com.sy277.jp.NormalSpanStyle
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.White
import com.sy277.v27.JPSearchActivity
import com.sy277.v27.splitChild

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun SearchResultServer(vo: GameInfoVo,vm:SearchVM= viewModel()) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .clickable {
                // History is written before navigation starts, so the entry exists even though the
                // screen changes on the same tap.
                vm.addHistory(vo.gamename_a)
                JPSearchActivity.jump(NewGameDetailInfoFragment.newInstance(vo.gameid, vo.game_type))
            }
    ) {
        // Six named references; the badge row gets an anonymous reference instead, because no
        // other element links to it.
        val (icon,name,name2,genre,time,button) = createRefs()

        GlideImage(
            model = vo.gameicon,
            contentDescription = null,
            modifier = Modifier
                .size(70.dp)
                .clip(RCS10)
                .constrainAs(icon) {
                    centerVerticallyTo(parent)
                    // The icon is centred against the whole row and inset 15 dp from the start,
                    // while the text column starts 7 dp after the icon's end.
                    start.linkTo(parent.start, 15.dp)
                },
            requestBuilderTransform = {
                it.placeholder(R.mipmap.ic_placeholder)
            }
        )

        // Game name with the search keyword highlighted
        Text(
            text = buildAnnotatedString {
                // The keyword comes from SearchVM's companion, not from the vm parameter.
                // splitChild yields (text, flag) pairs; a true flag picks the highlight style, and
                // the pieces are appended in order. The !! throws if gamename_a is null.
                vo.gamename_a!!.splitChild(SearchVM.kw).forEach {
                    withStyle(if (it.second)HighLightSpanStyle else NormalSpanStyle){
                        append(it.first)
                    }
                }
            },
            modifier = Modifier
                .constrainAs(name){
                    start.linkTo(icon.end, 7.dp)
                    // Only the bottom is constrained, 4 dp above name2, so the name's position
                    // follows the centred middle line.
                    bottom.linkTo(name2.top, 4.dp)
                }
        )

        // The badges follow the end of the name and are centred on it, so a long name pushes them
        // right.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(createRef()){
                    centerVerticallyTo(name)
                    start.linkTo(name.end)
                },
            verticalAlignment = Alignment.CenterVertically
        ){
            // Each badge is tested on its own, so zero to three may appear, always in the order
            // coupon, discount, accelerator. Padding applied before the background leaves a 3 dp
            // gap outside each pill.
            if (vo.isHasCoupon()){
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            brush = Brush.verticalGradient(listOf(Color(0xFFFF9100), Color(0xFFFF0000))),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize()
                ) {
                    Text(
                        text = "代金券",
                        color = White,
                        fontSize = 9.sp
                    )
                }
            }
            // The badge is shown when showDiscount() is nonzero, but its label reads discount1 in
            // CN mode and discount2 otherwise.
            if (vo.showDiscount() != 0){
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(color = Color(0xFFFF0023), shape = RoundedCornerShape(6.dp))
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize()
                ){
                    Text(
                        text = if (AppModel.isCN()) "${vo.discount1}折" else "优惠${vo.discount2}%",
                        color = White,
                        fontSize = 9.sp
                    )
                }
            }
            // Only the exact value 1 shows the accelerator badge.
            if (vo.game_accelerator == 1){
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            brush = Brush.verticalGradient(listOf(Color(0xFF49C79C), Color(0xFF22AAC7))),
                            shape = RCS
                        )
                        .padding(horizontal = 4.dp,vertical = 1.dp),
                ) {
                    androidx.compose.material.Text(
                        text = "游戏加速",
                        color = White,
                        fontSize = 10.sp
                    )
                }
            }
        }
        Text(
            text = vo.gamename_b.let {
                when {
                    it == null -> " "
                    it.isEmpty() -> ""
                    else -> "$it "
                }
            } + if (vo.game_type == 3) "H5游戏" else "",
            modifier = Modifier.constrainAs(name2){
                centerVerticallyTo(parent)
                start.linkTo(name.start)
            },
            color = CFF9100,
            fontSize = 14.sp,
        )

        Text(
            text = vo.genre_str?:"",
            modifier = Modifier
                .constrainAs(genre){
                    centerVerticallyTo(name2)
                    // The genre sits 7 dp after the end of name2; a null genre_str renders as
                    // empty text.
                    start.linkTo(name2.end,7.dp)
                },
            color = C80,
            fontSize = 12.sp
        )


        // A null begin time or server name shows as empty text.
        Text(
            text = "${vo.server_begintime?.parseServerTime() ?: ""} ${vo.servername?: ""}",
            color = CFF5342,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.constrainAs(time) {
                start.linkTo(name.start)
                // The time line shares the name's start edge and sits 6 dp below name2. When both
                // parts are null, the separating space still remains.
                top.linkTo(name2.bottom, 6.dp)
            }
        )

        // The button has no click handler of its own, so a tap on it reaches the row's clickable
        // and opens the detail screen.
        Box(
            modifier = Modifier
                .width(58.dp)
                .height(28.dp)
                .background(
                    brush = Brush.linearGradient(listOf(Color(0xFF0054FF), Color(0xFF288DFF))),
                    shape = RCS
                )
                .constrainAs(button) {
                    centerVerticallyTo(parent)
                    end.linkTo(parent.end, 15.dp)
                },
            contentAlignment = Alignment.Center
        ){
            Text(
                text = if (vo.game_type==3)"开始玩" else "下载",
                color = White,
                fontSize = 13.sp
            )
        }

    }
}

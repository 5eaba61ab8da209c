/*
 * Draws one GameInfoVo as a list row 66dp tall, in two variants. Each variant is a
 * ConstraintLayout with a square icon on the left and text lines tied to the icon's right edge.
 * ThirdGameItem opens vo.game_download_url through ComposeNewGameActivity.goBrowser when tapped.
 * GameItem opens goGameDetail with gameid and game_type instead, and puts optional chips after the
 * title. Its bottom line is either up to three label chips or a one-line summary. A null text
 * field in the model is drawn as empty text rather than failing.
 */
package com.sy277.v26.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.AppModel
import com.sy277.jp.RCS
import com.sy277.jp.white
import com.sy277.v26.compose.ComposeNewGameActivity

/**
 * Row variant that is tapped to open the download URL. Its layout is the same as GameItem's
 * without the chip row and the label branch, so the summary always fills the bottom line.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ThirdGameItem(vo: GameInfoVo, modifier: Modifier = Modifier) {
    val c2 = colorResource(id = R.color.c2)
    // LocalContext is read here because the Glide transform lambda below is not composable and
    // cannot read composition locals itself.
    val context = LocalContext.current

    ConstraintLayout(modifier = modifier
        .fillMaxWidth()
        .height(66.dp)
        .clickable {
            // The URL is passed on as it is, even when null or empty; nothing is checked before
            // goBrowser is called.
            ComposeNewGameActivity.goBrowser(vo.game_download_url)
        }) {
        val (icon, title, subtitle, genre, summary) = createRefs()

        // The pixel radius is truncated by toInt, so density 2.75 gives 22 px and density 1.33
        // gives 10.64, which becomes 10 px.
        GlideImage(
            model = vo.gameicon,
            contentDescription = null,
            modifier = Modifier
                .size(66.dp)
                .constrainAs(icon) {
                    // Linking both top and bottom to the parent centres the icon vertically; with
                    // the icon and the row both 66dp, it fills the full height.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            // rounded icon corners, radius converted from dp to px
            requestBuilderTransform = {
                it.transform(RoundedCorners((context.resources.displayMetrics.density * 8).toInt()))
            }
        )

        Text(
            text = vo.gamename_a ?: "",
            modifier = Modifier.constrainAs(title) {
                // Every text line starts 10dp after the icon's end, so the text column shares one
                // left edge.
                start.linkTo(icon.end, 10.dp)
                top.linkTo(icon.top)
            },
            color = c2,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        Text(
            text = vo.gamename_b ?: "",
            modifier = Modifier.constrainAs(subtitle) {
                start.linkTo(icon.end, 10.dp)
                // The subtitle and genre lines stack under the title with 2dp gaps, so each moves
                // down when the line above it grows.
                top.linkTo(title.bottom, 2.dp)
            },
            color = Color(0xffff9100),
            fontSize = 14.sp
        )

        Text(
            text = vo.genre_str ?: "",
            modifier = Modifier.constrainAs(genre) {
                start.linkTo(icon.end, 10.dp)
                top.linkTo(subtitle.bottom, 2.dp)
            },
            color = colorResource(id = R.color.c80),
            fontSize = 12.sp
        )

        Text(
            text = vo.game_summary ?: "",
            modifier = Modifier.constrainAs(summary) {
                // The summary is anchored to the icon's bottom, not to the genre line, so it stays
                // on the row's bottom edge; maxLines = 1 keeps it on a single line.
                start.linkTo(title.start)
                bottom.linkTo(icon.bottom)
            },
            color = colorResource(id = R.color.c80),
            fontSize = 12.sp,
            maxLines = 1
        )
    }
}


/**
 * Row variant that is tapped to open the game detail screen. It adds status chips after the title
 * and picks its bottom line by game_type.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GameItem(vo: GameInfoVo, modifier: Modifier = Modifier) {

    val c2 = colorResource(id = R.color.c2)
    val context = LocalContext.current

    ConstraintLayout(modifier = modifier
        .fillMaxWidth()
        .height(66.dp)
        .clickable {
            ComposeNewGameActivity.goGameDetail(vo.gameid, vo.game_type)
        }) {
        // Eight refs are made at once; only one of the two bottom-line groups (labels or summary)
        // is used in a given composition, and the rest stay unconstrained.
        val (icon, title, subtitle, genre, labelOne, labelTwo, labelThree, summary) = createRefs()

        GlideImage(
            model = vo.gameicon,
            contentDescription = null,
            modifier = Modifier
                .size(66.dp)
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            // rounded icon corners, radius converted from dp to px
            requestBuilderTransform = {
                it.transform(RoundedCorners((context.resources.displayMetrics.density * 8).toInt()))
            }
        )
        Text(
            text = vo.gamename_a ?: "",
            modifier = Modifier.constrainAs(title) {
                start.linkTo(icon.end, 10.dp)
                top.linkTo(icon.top)
            },
            color = c2,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        // The chip row gets its own ref so it can sit right after the title; centring it on the
        // title's top and bottom aligns it with the title text.
        val row = createRef()
        Row(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(row) {
                    // No margin is given here because each chip adds its own 3dp start padding.
                    start.linkTo(title.end)
                    top.linkTo(title.top)
                    bottom.linkTo(title.bottom)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only a value of exactly 1 shows the coupon chip; any other value hides it.
            if (vo.has_coupon == 1) {
                // The padding before the background leaves a gap outside the coloured shape, and
                // the padding after it sets the space around the text inside the shape.
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            brush = Brush.verticalGradient(colors = listOf(Color(0xffff9100), Color(0xffff0000))),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(text = "代金券", color = Color.White, fontSize = 9.sp)
                }
            }

            // Any non-zero showDiscount() result shows the chip, but the text never uses that
            // result. It takes discount1 when AppModel.isCN() is true and discount2 otherwise. For
            // example, with isCN() true and discount1 = 8, the text is 8 followed by a fixed
            // suffix.
            if (vo.showDiscount()!=0){
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            color = Color(0xffff0023),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    val s = if(AppModel.isCN()) "${vo.discount1}折" else "优惠${vo.discount2}%"
                    Text(text =s , color = Color.White, fontSize = 9.sp)
                }
            }

            // Only game_accelerator == 1 shows this chip. It uses the RCS shape, 4dp side padding
            // and 10sp text, unlike the two chips before it.
            if (vo.game_accelerator == 1) {
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            brush = Brush.verticalGradient(colors = listOf(Color(0xff49c79c), Color(0xff22aac7))),
                            shape = RCS
                        )
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                        .wrapContentSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(text = "游戏加速", color = white, fontSize = 10.sp)
                }
            }
        }


        // A fixed suffix is added when game_type is 3. If gamename_b is null and game_type is 3,
        // the line shows only the suffix with its leading space.
        Text(
            text = (vo.gamename_b ?: "") + (if (vo.game_type == 3) " H5游戏" else ""),
            modifier = Modifier.constrainAs(subtitle) {
                start.linkTo(icon.end, 10.dp)
                top.linkTo(title.bottom, 2.dp)
            },
            color = Color(0xffff9100),
            fontSize = 14.sp
        )

        Text(
            text = vo.genre_str ?: "",
            modifier = Modifier.constrainAs(genre) {
                start.linkTo(icon.end, 10.dp)
                top.linkTo(subtitle.bottom, 2.dp)
            },
            color = colorResource(id = R.color.c80),
            fontSize = 12.sp
        )



        // game_type 1 swaps the summary line for label chips; every other value, 3 included, falls
        // through to the summary text.
        if (vo.game_type == 1) {
            // Only list positions 0, 1 and 2 produce a chip, each with its own border and text
            // colour. Other positions draw nothing, and a null list draws no chips.
            vo.game_labels?.forEachIndexed { index, bean ->
                when (index) {
                    0 -> {
                        Box(
                            modifier = Modifier
                                .border(0.75.dp, Color(0xffff5342), RoundedCornerShape(2.dp))
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                                .wrapContentSize()
                                .constrainAs(labelOne) {
                                    start.linkTo(title.start)
                                    bottom.linkTo(icon.bottom)
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(text = bean.label_name ?: "", color = Color(0xffff5342), fontSize = 10.sp)
                        }
                    }

                    // The second chip is placed 4dp after labelOne's end, so it only appears when
                    // the list has at least two entries. With two entries, labelThree is left
                    // unused.
                    1 -> {
                        Box(
                            modifier = Modifier
                                .border(0.75.dp, Color(0xff60a7ff), RoundedCornerShape(2.dp))
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                                .wrapContentSize()
                                .constrainAs(labelTwo) {
                                    start.linkTo(labelOne.end, 4.dp)
                                    bottom.linkTo(icon.bottom)
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(text = bean.label_name ?: "", color = Color(0xff60a7ff), fontSize = 10.sp)
                        }
                    }

                    // The third chip chains off labelTwo the same way, so the chips run left to
                    // right along the icon's bottom edge.
                    2 -> {
                        Box(
                            modifier = Modifier
                                .border(0.75.dp, Color(0xfffcaf14), RoundedCornerShape(2.dp))
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                                .wrapContentSize()
                                .constrainAs(labelThree) {
                                    start.linkTo(labelTwo.end, 4.dp)
                                    bottom.linkTo(icon.bottom)
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(text = bean.label_name ?: "", color = Color(0xfffcaf14), fontSize = 10.sp)
                        }
                    }
                }
            }

        } else {
            // This summary has the same anchors as ThirdGameItem's: the title's start and the
            // icon's bottom, cut to one line.
            Text(
                text = vo.game_summary ?: "",
                modifier = Modifier.constrainAs(summary) {
                    start.linkTo(title.start)
                    bottom.linkTo(icon.bottom)
                },
                color = colorResource(id = R.color.c80),
                fontSize = 12.sp,
                maxLines = 1
            )
        }
    }
}

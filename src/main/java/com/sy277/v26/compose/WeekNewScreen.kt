/*
 * Renders the weekly new-games list as a Compose LazyColumn fed by AppModel.YZRMXY. WeekNewScreen
 * reads that holder's value and shows either EmptyComposeView for an empty list or one
 * RankGameItem per entry, passing the entry's position as its rank. RankGameItem lays out each
 * entry in a fixed-height ConstraintLayout: a rank badge, the icon, the name with coupon and
 * discount chips, a subtitle, the genre, and either coloured labels or a summary line, with a
 * divider at the bottom. Tapping a row hands the game id and type to
 * ComposeNewGameActivity.goGameDetail. Icon loading goes through the glideRequest extension, which
 * applies RankGameItemGlideTransform to Glide's request builder.
 */
package com.sy277.v26.compose

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.R
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameVo
import com.sy277.app1.AppModel

/**
 * 本周新游
 */
@Composable
fun WeekNewScreen() {
    // remember with no keys captures the AppModel.YZRMXY reference on first composition and keeps
    // that same object for as long as this screen stays in the composition.
    val weekNewState = remember {
        AppModel.YZRMXY
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
    ) {
        val data = weekNewState.value
        // Only an explicitly empty list shows the empty view
        if (data != null && data.list != null && data.list!!.isEmpty()) {
            item {
                EmptyComposeView()
            }
            // Returning from the list builder here means the items call below is never reached
            // once the empty view has been added.
            return@LazyColumn
        }
        // A null holder value or a null list gives a count of 0, so the column stays blank instead
        // of showing the empty view. The list is looked up again for each index, and a null at any
        // step renders nothing for that slot.
        items(weekNewState.value?.list?.size ?: 0) { index ->
            weekNewState.value?.list?.get(index)?.let { vo ->
                RankGameItem(vo, index)
            }
        }
    }
}

/**
 * Shows a placeholder image stretched to the full width, since FillBounds ignores its aspect
 * ratio, with 50dp above and below it; the box's height follows the image.
 */
@Composable
fun EmptyComposeView() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = com.sy277.app.R.mipmap.img_empty_data_2),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 50.dp),
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * Draws one row for vo, where i is the zero-based list position and only picks the rank badge. The
 * row is 86dp tall with 15dp side padding, and every child is placed by constraints against the
 * parent, the icon or the name.
 */
@Composable
fun RankGameItem(vo: BoutiqueGameVo, i: Int) {
    // bg is used only for the bottom divider; textColor is shared by the rank number and the game
    // name.
    val bg = colorResource(id = R.color.ce)
    val textColor = colorResource(id = R.color.c2)
    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxWidth()
            .height(86.dp)
            .clickable {
                ComposeNewGameActivity.goGameDetail(vo.gameid, vo.game_type)
            }
    ) {
        // Named refs are the children that others link to or that get a stable handle. The chip
        // row and the divider use an inline createRef() because nothing links to them.
        val (ivRank, ivImg, tvName, gameSummary, gameLabel, firstLabel, secondLabel, thirdLabel, gameDesc) = createRefs()
        // The badge is pinned to the row's bottom-left rather than centred like the icon. Its
        // 38x43dp size matches the medal images, so numbered rows and medal rows line up.
        Box(modifier = Modifier
            .width(38.dp)
            .height(43.dp)
            .constrainAs(ivRank) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            },
            contentAlignment = Alignment.Center
        ) {
            // Positions 0 to 2 get medal images. From position 3 on, the one-based number is
            // printed, so i = 3 shows "4".
            when (i) {
                0 -> Image(
                    painter = painterResource(id = R.mipmap.find_rank1),
                    contentDescription = null,
                    modifier = Modifier
                        .width(38.dp)
                        .height(43.dp)
                )

                1 -> Image(
                    painter = painterResource(id = R.mipmap.find_rank2),
                    contentDescription = null,
                    modifier = Modifier
                        .width(38.dp)
                        .height(43.dp)
                )

                2 -> Image(
                    painter = painterResource(id = R.mipmap.find_rank3),
                    contentDescription = null,
                    modifier = Modifier
                        .width(38.dp)
                        .height(43.dp)
                )

                else ->
                    Text(
                        text = "${i + 1}",
                        color = textColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
            }
        }
        // The context is read here in the composable body because the Glide request lambda below
        // is not composable and cannot read LocalContext itself.
        val context = LocalContext.current
        GlideImage(
            model = vo.gameicon,
            contentDescription = null,
            modifier = Modifier
                .size(66.dp)
                .constrainAs(ivImg) {
                    // Linking both the top and the bottom to the parent centres the 66dp icon in
                    // the 86dp row, 12dp after the badge.
                    start.linkTo(ivRank.end, 12.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
        ) {
            it.glideRequest(context)
        }
        Text(
            text = vo.gamename_a ?: "", modifier = Modifier.constrainAs(tvName) {
                start.linkTo(ivImg.end, 12.dp)
                top.linkTo(ivImg.top)
            },
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // The chips follow the name on the same line, centred on its height. With neither chip
        // shown, the row has no children and wraps to no size.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(createRef()) {
                    start.linkTo(tvName.end)
                    top.linkTo(tvName.top)
                    bottom.linkTo(tvName.bottom)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only a has_coupon of exactly 1 shows the coupon chip; any other value hides it.
            if (vo.has_coupon == 1) {
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color(0xFFFF8000),
                                    Color(0xFFFF0000)
                                )
                            ),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize()
                ) {

                    Text(
                        text = "代金券",
                        color = Color.White,
                        fontSize = 9.sp
                    )
                }

            }

            // The discount chip appears whenever showDiscount() returns non-zero, and prints
            // discount1 followed by 折.
            if (vo.showDiscount() != 0) {
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            color = Color(0xFFFF0023),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize()
                ) {

                    Text(
                        text = vo.discount1 + "折",
                        color = Color.White,
                        fontSize = 9.sp
                    )
                }

            }
        }
        // The if expression is the whole right operand of +, so a type-3 game gets the suffix
        // appended. A gamename_b of "ABC" gives "ABC H5游戏", and a null gamename_b gives " H5游戏",
        // keeping its leading space.
        val gameSummaryText = (vo.gamename_b ?: "") + if (vo.game_type == 3) {
            " H5游戏"
        } else ""
        Text(
            text = gameSummaryText, modifier = Modifier.constrainAs(gameSummary) {
                start.linkTo(ivImg.end, 12.dp)
                top.linkTo(tvName.bottom, 5.dp)
            },
            color = Color(0xFFFF8000),
            fontSize = 14.sp
        )
        Text(
            text = vo.genre_str ?: "", modifier = Modifier.constrainAs(gameLabel) {
                start.linkTo(ivImg.end, 12.dp)
                top.linkTo(gameSummary.bottom, 8.dp)
            },
            color = colorResource(id = R.color.c80),
            fontSize = 12.sp
        )
        // Type-1 rows show label chips along the icon's bottom edge. Every other type shows
        // game_summary in that same spot, so the two never appear together.
        if (vo.game_type == 1) {
            // Only the labels at positions 0, 1 and 2 are drawn; anything after 2 is skipped. Each
            // position has its own fallback colour.
            vo.game_labels?.forEachIndexed { labelIndex, bean ->
                // A colour that does not parse counts as none: the position's own colour is used.
                val labelColor = bean.bgcolor?.takeIf { runCatching { android.graphics.Color.parseColor(it) }.isSuccess }
                when (labelIndex) {
                    0 -> {
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 0.75.dp,
                                    color = Color(android.graphics.Color.parseColor(labelColor ?: "#FF5342")),
                                    RoundedCornerShape(2.dp)
                                )
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                                .wrapContentSize()
                                .constrainAs(firstLabel) {
                                    // The first chip starts at the name's start, which is itself
                                    // 12dp past the icon, so chips align with the text column
                                    // above.
                                    start.linkTo(tvName.start)
                                    bottom.linkTo(ivImg.bottom)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = bean.label_name ?: "",
                                color = Color(android.graphics.Color.parseColor(labelColor ?: "#FF5342")),
                                fontSize = 10.sp
                            )
                        }
                    }

                    1 -> {
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 0.75.dp,
                                    color = Color(android.graphics.Color.parseColor(labelColor ?: "#60A7FF")),
                                    RoundedCornerShape(2.dp)
                                )
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                                .wrapContentSize()
                                .constrainAs(secondLabel) {
                                    // Each later chip chains 5dp after the one before. Labels are
                                    // visited in index order from 0, so the chip this links to has
                                    // always been emitted before it.
                                    start.linkTo(firstLabel.end, 5.dp)
                                    bottom.linkTo(ivImg.bottom)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = bean.label_name ?: "",
                                color = Color(android.graphics.Color.parseColor(labelColor ?: "#60A7FF")),
                                fontSize = 10.sp
                            )
                        }
                    }

                    2 -> {
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 0.75.dp,
                                    color = Color(android.graphics.Color.parseColor(labelColor ?: "#FCAF14")),
                                    RoundedCornerShape(2.dp)
                                )
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                                .wrapContentSize()
                                .constrainAs(thirdLabel) {
                                    start.linkTo(secondLabel.end, 5.dp)
                                    bottom.linkTo(ivImg.bottom)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = bean.label_name ?: "",
                                color = Color(android.graphics.Color.parseColor(labelColor ?: "#FCAF14")),
                                fontSize = 10.sp
                            )
                        }
                    }

                    else -> {}
                }
            }
        } else {
            Text(
                text = vo.game_summary ?: "", modifier = Modifier.constrainAs(gameDesc) {
                    start.linkTo(tvName.start)
                    bottom.linkTo(ivImg.bottom)
                },
                color = colorResource(id = R.color.c80),
                fontSize = 12.sp
            )
        }

        // A 0.5dp full-width divider in bg is pinned to the bottom, so it draws over the last
        // half-dp of the 86dp row instead of adding height.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(bg)
            .constrainAs(createRef()) {
                bottom.linkTo(parent.bottom, 0.dp)
            }
        )
    }
}

/**
 * Used by the GlideImage lambda above. It calls RankGameItemGlideTransform(context) and applies
 * the result to this builder, and the value of that call is what the lambda hands back to Glide as
 * the request to run.
 */
fun RequestBuilder<Drawable>.glideRequest(context: Context) = RankGameItemGlideTransform(context)(this)

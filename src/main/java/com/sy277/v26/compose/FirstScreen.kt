/*
 * Builds a scrolling list screen of new games in Compose from a view model. FirstScreen reads the
 * view model's sfList and shows either a single empty view or one item per entry followed by a
 * loading footer, and it asks the view model to load with xysf() when it first enters composition.
 * TimeLabel draws one row of a vertical timeline: a line broken by a dot, a clock icon and a time.
 * GameFirstItem draws one game row whose thin line lines up with that timeline. Both a tap on the
 * row and a tap on its download button open the game's detail page through
 * ComposeNewGameActivity.goGameDetail, passing gameid and game_type.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.game.ComposeFirstVo
import com.sy277.v26.vm.NewGameViewModel

/**
 * Entry composable for the list. The list contents come from the view model; this function only
 * lays them out and starts the first load.
 */
@Composable
fun FirstScreen(model: NewGameViewModel = viewModel()) {
    // remember keeps the reference that sfList held on the first composition. It is a
    // SnapshotStateList, so adding or removing entries recomposes this screen. If the view model
    // later assigned a different list object to sfList, this screen would keep showing the old
    // one.
    val list = remember {
        model.sfList
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        // When the list is empty, only the empty view is shown and no footer is added, so the
        // loading footer never appears on an empty list.
        if (list.isEmpty()) {
            item {
                firstScreenEmpty()
            }
        }else{
            // Items are identified only by position. Each item gets the whole list plus its index
            // and looks up its own entry.
            items(list.size){
                firstScreenItem(list,it)
            }
            // The footer is always the last item, after every entry.
            item{
                firstScreenFooter(model)
            }
        }
    }
    // Because the key is the constant 1, the effect runs once when FirstScreen enters composition
    // and is not restarted by recompositions. It is cancelled when the screen leaves composition
    // and runs again if the screen comes back.
    LaunchedEffect(key1 = 1) {
        model.xysf()
    }
}

/**
 * A full-width strip 60dp high with a 50dp spinner centred in it.
 */
@Composable
fun LoadingIndicator() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(modifier = Modifier.size(50.dp))
    }
}

/**
 * Draws a 38dp timeline row. The time is shown in the main colour, and a null time shows as empty
 * text.
 */
@Composable
fun TimeLabel(
    time: String? = null,
    isFirst: Boolean = false
) {
    Row(
        modifier = Modifier
            .height(38.dp)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This 10dp column holds the dot with a line segment above and below it. The 2dp segments
        // are centred, so they sit 4 to 6dp into the column, which is 18 to 20dp from the row's
        // start after the 14dp padding. GameFirstItem draws its own line at the same 18dp offset
        // (14dp padding plus 4dp margin).
        Column(
            modifier = Modifier
                .width(10.dp)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top and bottom segments share the height left over by weight: (38 − 10) / 2 =
            // 14dp each. When isFirst is true, the top segment is painted white instead of
            // translucent blue, so the line appears to begin at the first dot.
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .weight(1f)
                    .background(if (isFirst) Color.White else Color(0x330077FF))
            )
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .background(colorResource(id = R.color.main), shape = CircleShape)
            )
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .weight(1f)
                    .background(Color(0x330077FF))
            )
        }
        Image(
            painter = painterResource(id = R.mipmap.new_game_clock),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 5.dp)
                .size(20.dp)
        )
        Text(
            text = time ?: "",
            modifier = Modifier.padding(start = 3.dp),
            color = colorResource(id = R.color.main),
            fontSize = 17.sp
        )
    }
}

/**
 * Draws one game row, 78dp high, in a ConstraintLayout. The icon sits at the start. The name, the
 * secondary name and the genre are stacked to the icon's right, and the labels or summary line up
 * with the icon's bottom edge.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GameFirstItem(vo: GameInfoVo, model: NewGameViewModel = viewModel()) {
    colorResource(id = R.color.ce)
    val c2Color = colorResource(id = R.color.c2)
    // The context supplies the screen density. Glide's RoundedCorners takes a radius in pixels, so
    // 8dp becomes, for example, 24px at density 3.
    val context = LocalContext.current
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .height(78.dp)
            .clickable {
                ComposeNewGameActivity.goGameDetail(vo.gameid, vo.game_type)
            }
    ) {
        val (borderBox, iconView, nameText, bNameText, genreText, tagBox, secondTagBox, thirdTagBox, summaryText,
            downloadButton) = createRefs()

        // This 2dp line spans the full row height and, pulled to the start 4dp in, continues the
        // time label's line through the middle of its 10dp dot.
        Box(
            modifier = Modifier
                .width(2.dp)
                .fillMaxHeight()
                .background(Color(0x330077FF))
                .constrainAs(borderBox) {
                    // Both the start and the end are linked, and a horizontal bias of 0 pushes the
                    // line against its start link.
                    start.linkTo(parent.start, margin = 4.dp)
                    end.linkTo(parent.end)
                    horizontalBias = 0f
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
        )

        // The icon is placed 8dp from the start and 8dp from the top, so its 66dp height ends at
        // 74dp, inside the 78dp row.
        GlideImage(
            model = vo.gameicon,
            contentDescription = null,
            modifier = Modifier
                .size(66.dp)
                .constrainAs(iconView) {
                    start.linkTo(parent.start, margin = 8.dp)
                    top.linkTo(parent.top, margin = 8.dp)
                },
            requestBuilderTransform = {
                it.transform(RoundedCorners((8 * context.resources.displayMetrics.density).toInt()))
            })

        Text(
            text = vo.gamename_a ?: "",
            modifier = Modifier.constrainAs(nameText) {
                start.linkTo(iconView.end, margin = 8.dp)
                top.linkTo(iconView.top, margin = 3.dp)
            },
            color = c2Color,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        // Badges follow the end of the primary name. Linking both the top and the bottom to the
        // name centres the badge row vertically on the name.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(createRef()) {
                    start.linkTo(nameText.end, margin = 2.dp)
                    top.linkTo(nameText.top)
                    bottom.linkTo(nameText.bottom)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The coupon badge shows only when has_coupon is exactly 1.
            if (vo.has_coupon == 1) {
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(Color(0xFFFF9100), Color(0xFFFF0000))
                            ),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(text = "代金券", color = Color.White, fontSize = 9.sp)
                }
            }
            // Whether the discount badge shows depends on showDiscount(), but the number printed
            // in it is discount1.
            if (vo.showDiscount() != 0) {
                Box(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .background(
                            color = Color(0xFFFF0023),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .wrapContentSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(text = "${vo.discount1}折", color = Color.White, fontSize = 9.sp)
                }
            }
        }

        // Type 3 games get an " H5游戏" suffix after the secondary name, which may itself be empty.
        Text(
            text = (vo.gamename_b ?: "") + (if (vo.game_type == 3) " H5游戏" else ""),
            modifier = Modifier.constrainAs(bNameText) {
                start.linkTo(iconView.end, margin = 8.dp)
                top.linkTo(nameText.bottom, margin = 4.dp)
            },
            color = Color(0xFFFF9100),
            fontSize = 14.sp
        )

        Text(
            text = vo.genre_str ?: "",
            modifier = Modifier.constrainAs(genreText) {
                start.linkTo(iconView.end, margin = 8.dp)
                top.linkTo(bNameText.bottom, margin = 4.dp)
            },
            color = colorResource(id = R.color.c80),
            fontSize = 12.sp
        )

        // Type 1 games show up to three labels along the icon's bottom edge, and every other type
        // shows the summary in that place instead.
        if (vo.game_type == 1) {
            // Only labels 0 to 2 are drawn and any beyond the third are ignored. Each tag is
            // chained to the end of the previous one, so the second is placed after the first
            // and the third after the second.
            vo.game_labels?.forEachIndexed { index, bean ->
                // A colour that does not parse counts as none: the position's own colour is used.
                val labelColor = bean.bgcolor?.takeIf { runCatching { android.graphics.Color.parseColor(it) }.isSuccess }
                when (index) {
                    0 -> {
                        // This parseColor call cannot throw here. labelColor has already passed
                        // the parse check, and the fallback is a fixed hex literal. The same holds
                        // for the other two positions.
                        val bgColor = labelColor ?: "#FF5342"
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 0.75.dp,
                                    color = Color(android.graphics.Color.parseColor(bgColor)),
                                    shape = RoundedCornerShape(2.dp)
                                )
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                                .wrapContentSize()
                                .constrainAs(tagBox) {
                                    // The first label starts under the name's start and sits on
                                    // the icon's bottom edge.
                                    start.linkTo(nameText.start)
                                    bottom.linkTo(iconView.bottom)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = bean.label_name ?: "",
                                color = Color(android.graphics.Color.parseColor(bgColor)),
                                fontSize = 10.sp
                            )
                        }
                    }

                    1 -> {
                        val bgColor = labelColor ?: "#60A7FF"
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 0.75.dp,
                                    color = Color(android.graphics.Color.parseColor(bgColor)),
                                    shape = RoundedCornerShape(2.dp)
                                )
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                                .wrapContentSize()
                                .constrainAs(secondTagBox) {
                                    // Index 1 occurs only when index 0 also exists, so tagBox is
                                    // always placed before this label links to it.
                                    start.linkTo(tagBox.end, margin = 5.dp)
                                    bottom.linkTo(iconView.bottom)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = bean.label_name ?: "",
                                color = Color(android.graphics.Color.parseColor(bgColor)),
                                fontSize = 10.sp
                            )
                        }
                    }

                    2 -> {
                        val bgColor = labelColor ?: "#FCAF14"
                        Box(
                            modifier = Modifier
                                .border(
                                    width = 0.75.dp,
                                    color = Color(android.graphics.Color.parseColor(bgColor)),
                                    shape = RoundedCornerShape(2.dp)
                                )
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                                .wrapContentSize()
                                .constrainAs(thirdTagBox) {
                                    start.linkTo(secondTagBox.end, margin = 5.dp)
                                    bottom.linkTo(iconView.bottom)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = bean.label_name ?: "",
                                color = Color(android.graphics.Color.parseColor(bgColor)),
                                fontSize = 10.sp
                            )
                        }
                    }
                }
            }
        } else {
            Text(
                text = vo.game_summary ?: "",
                // Placed where type 1's labels go, clear of the secondary name.
                modifier = Modifier.constrainAs(summaryText) {
                    start.linkTo(nameText.start)
                    bottom.linkTo(iconView.bottom)
                },
                color = colorResource(id = R.color.c80),
                fontSize = 12.sp
            )
        }

        // The download button is 56 by 28dp. It is set 25dp from the top, which is (78 − 28) / 2,
        // so it is centred vertically in the row. Its own clickable handles taps on it and makes
        // the same detail call as the row.
        Box(
            modifier = Modifier
                .width(56.dp)
                .height(28.dp)
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(Color(0xFF288DFF), Color(0xFF0054FF))
                    ),
                    shape = RoundedCornerShape(12.dp)
                )
                .clickable {
                    ComposeNewGameActivity.goGameDetail(vo.gameid, vo.game_type)
                }
                .constrainAs(createRef()) {
                    end.linkTo(parent.end, margin = 14.dp)
                    top.linkTo(parent.top, margin = 25.dp)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(text = "下载", color = Color.White, fontSize = 13.sp)
        }
    }
}

/**
 * Shows the shared empty-state view when the list has no entries.
 */
@Composable
fun firstScreenEmpty() = EmptyComposeView()

/**
 * FirstScreenItemContent(list) returns something that is then invoked with this item scope and the
 * index, and that result draws the entry.
 */
@Composable
fun LazyItemScope.firstScreenItem(list: SnapshotStateList<ComposeFirstVo>, index: Int) =
    FirstScreenItemContent(list)(this, index)

/**
 * Builds the footer for the model in the same way and invokes it with this item scope.
 */
@Composable
fun LazyItemScope.firstScreenFooter(model: NewGameViewModel) = FirstScreenLoadingItem(model)(this)

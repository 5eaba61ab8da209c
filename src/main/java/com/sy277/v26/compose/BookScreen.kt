/*
 * Shows a lazily built list of upcoming games, grouped under time labels, with each group's game
 * rows drawn beneath its label, or an empty view when there are no groups. BookScreen reads the
 * groups from NewGameViewModel and, once on entry, calls two of its loading methods. Each row taps
 * through to the game detail screen after writing the game id and status to MMKV. The row's button
 * passes its row and group positions back to the view model. Rows get the view model through
 * viewModel(), which returns the same instance as BookScreen's while both use the same owner.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameAppointmentListVo
import com.sy277.app.glide.GlideRoundTransform
import com.sy277.v26.vm.NewGameViewModel
import com.tencent.mmkv.MMKV

@Composable
fun BookScreen(
    vm: NewGameViewModel = viewModel()
) {
    // The list reference is taken once and kept across recompositions, so changes show only if the
    // view model updates this same list object; a new list assigned later would not be seen here.
    val yyList = remember { vm.yyList }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        if (yyList.isEmpty()) {
            item { MockEmptyView() }
        } else {
            // Each group is a single lazy item holding its label and all of its rows, so a group
            // is composed or skipped as a whole.
            items(yyList.size) { groupIndex ->
                val group = yyList[groupIndex]
                YYTimeLabel(group.time_lable)
                // A group whose list is null shows only its label.
                group.list?.forEachIndexed { childIndex, vo ->
                    YYItem(
                        index = childIndex,
                        group = groupIndex,
                        vo = vo
                    )
                }
            }
        }
    }
    // The constant key runs this once when the screen enters composition and never restarts it on
    // recomposition; xysf finishes before xyyy is called.
    LaunchedEffect(null) {
        vm.xysf()
        vm.xyyy()
    }
}

@Composable
fun YYTimeLabel(time: String?) {
    Box(
        modifier = Modifier
            .width(144.dp)
            .height(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.mipmap.book_time),
            contentDescription = null,
            modifier = Modifier
                .width(144.dp)
                .height(24.dp)
        )
        // A null time still shows the suffix, as " 上线"; "10:00" gives "10:00 上线".
        Text(
            text = "${time.orEmpty()} 上线",
            modifier = Modifier,
            color = Color.White,
            fontSize = 13.sp
        )
    }
}

// Never skipped: a booking changes the game's status and count in place, so the row is drawn again
// with its group even though it gets the same game object.
@NonSkippableComposable
@Composable
fun YYItem(
    index: Int,
    group: Int,
    vo: GameAppointmentListVo.DataBean,
    vm: NewGameViewModel = viewModel()
) {
    val ctx = LocalContext.current
    val c2 = colorResource(R.color.c2)
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .height(88.dp)
            .clickable {
                // Both values are written before navigation starts, and each tap overwrites the
                // values left by the previous one.
                MMKV.defaultMMKV().encode("GAME_DETAIL_BOOK", vo.gameid)
                MMKV.defaultMMKV().encode("GAME_DETAIL_BOOK_STATUS", vo.status)
                ComposeNewGameActivity.goGameDetail(vo.gameid, vo.game_type)
            }
    ) {
        val (
            icon,
            leftTitle,
            leftSubTitle,
            middleSubTitle,
            rightSubTitle,
            button,
        ) = createRefs()
        GlideImage(
            model = vo.gameicon,
            contentDescription = null,
            requestBuilderTransform = {
                it.transform(GlideRoundTransform(ctx, 10)).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                )
            },
            modifier = Modifier
                .size(66.dp)
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                }
        )
        Text(
            text = "${vo.gamename_a.orEmpty()}",
            modifier = Modifier.constrainAs(leftTitle) {
                // The title sits 2dp below the icon's top, and the reservation line sits 2dp above
                // its bottom, so the three text lines span the icon's height.
                top.linkTo(icon.top, 2.dp)
                start.linkTo(icon.end, margin = 7.dp)
            },
            color = c2,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // Only game_type "3" adds the suffix; any other value, or null, adds nothing.
        val h5 = if (vo.game_type == "3") {
            " H5游戏"
        } else {
            ""
        }
        Text(
            text = "${vo.gamename_b.orEmpty()}${h5}",
            modifier = Modifier.constrainAs(leftSubTitle) {
                centerVerticallyTo(icon)
                start.linkTo(leftTitle.start)
            },
            color = Color(0xFFFF9100),
            fontSize = 14.sp,
        )
        Text(
            text = "${vo.genre_str.orEmpty()}",
            modifier = Modifier.constrainAs(middleSubTitle) {
                centerVerticallyTo(icon)
                // Follows the subtitle's end, so its position shifts with the subtitle's length
                // and with the H5 suffix.
                start.linkTo(leftSubTitle.end, margin = 5.dp)
            },
            color = colorResource(R.color.c80),
            fontSize = 12.sp,
        )
        // The count is drawn in red and the label in grey, giving, for example, "128 人已预约".
        val rightDesc = buildAnnotatedString {
            withStyle(style = SpanStyle(color = Color(0xFFFF0023), fontSize = 12.sp)) {
                append("${vo.reserve_count}")
            }
            withStyle(style = SpanStyle(color = Color(0xFF808080), fontSize = 12.sp)) {
                append(" 人已预约")
            }
        }
        Text(
            text = rightDesc,
            modifier = Modifier.constrainAs(rightSubTitle) {
                bottom.linkTo(icon.bottom, 2.dp)
                start.linkTo(leftTitle.start)
            },
            color = colorResource(R.color.c80),
            fontSize = 12.sp,
        )
        // Any status other than 0 turns the button grey; status 0 keeps it blue.
        val cBG = if (vo.status != 0) {
            listOf(
                Color(0xFFCCCCCC),
                Color(0xFFAAAAAA),
            )
        } else {
            listOf(
                Color(0xFF288DFF),
                Color(0xFF0054FF),
            )
        }
        Box(
            modifier = Modifier
                .width(56.dp)
                .height(28.dp)
                .background(Brush.linearGradient(cBG), RoundedCornerShape(12.dp))
                .clickable { vm.yy(index, group) }
                .constrainAs(createRef()) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                },
            contentAlignment = Alignment.Center
        ) {
            // Status 1 and 10 have their own labels, and every other value reads "预约". A status
            // such as 2 therefore shows "预约" on a grey background.
            val text = if (vo.status == 1) {
                "已预约"
            } else if (vo.status == 10) {
                "已上线"
            } else {
                "预约"
            }
            Text(
                text = text,
                modifier = Modifier,
                color = Color.White,
                fontSize = 13.sp,
            )
        }
    }
}

/**
 * Reuses EmptyComposeView unchanged as this screen's empty state.
 */
@Composable
fun MockEmptyView() = EmptyComposeView()

/*
 * Draws the reward tiles for a daily-benefit row as square or fixed-size cards, each showing an
 * image above a reward caption with the figure picked out in bold red. PlusDailyButton tiles share
 * one MutableIntState: each tile compares its own index with it to decide whether it is drawn as
 * selected, and tapping an unselected tile writes its index there. PlusDailyButton1 is a
 * standalone tile with a fixed image and caption. Its claim button's label and colour come from
 * hasGet, and the cb callback is handed to the click modifier.
 */
package com.sy277.jp.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.white
import com.sy277.v31.click
import com.sy277.app.R

/**
 * Tiles are meant to be laid out side by side in a Row, each with a distinct index, all reading
 * and writing the same select state. The id parameter is a drawable resource id passed straight to
 * painterResource.
 */
@Composable
fun RowScope.PlusDailyButton(
    id: Int,
    index: Int, select: MutableIntState
) {
    // weight(1f) gives every tile an equal share of the row's width. aspectRatio(1f) then makes
    // the height equal that width, so three tiles in a 360dp row come out roughly 120dp square
    // before padding.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = 6.dp)
            .aspectRatio(1f, false)
            .background(
                brush = Brush.verticalGradient(
                    listOf(white, Color(0xFFFDF8F3))
                ),
                shape = RCS10
            )
            .then(
                if (index == select.intValue) {
                    Modifier.border(1.dp, Color(0xFFF9DDB0), RCS10)
                } else {
                    Modifier.click {
                        select.intValue = index
                    }
                }
            )
    ) {
        Image(
            painter = painterResource(id),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 4.dp)
                .height(72.dp),
            contentScale = ContentScale.Crop
        )
        Text(
            text = buildAnnotatedString {
                // Index 3 renders the spend-and-save coupon wording, with both numbers emphasised
                // by the shared red bold span.
                if (index == 3) {
                    append("满")
                    withStyle(
                        SpanStyle(
                            color = Color(0xFFE56A4A),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("5")
                    }
                    append("减")
                    withStyle(
                        SpanStyle(
                            color = Color(0xFFE56A4A),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("5")
                    }
                    append("券")
                } else {
                    // Every index other than 3 starts with the bold figure. Index 1 then appends
                    // the benefit-coin wording, and all remaining indices append the cash-voucher
                    // wording.
                    withStyle(
                        SpanStyle(
                            color = Color(0xFFE56A4A),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("5")
                    }
                    if (index == 1) {
                        append("福利币")
                    } else {
                        append("元代金券")
                    }
                }

            },
            modifier = Modifier.padding(bottom = 3.dp),
            color = Color(0xFFE56A4A),
            fontSize = 11.sp
        )
    }
}

/**
 * This tile is not a RowScope extension, so it cannot use weight. Instead it takes a third of the
 * available width and a fixed 134dp height, and its border is always drawn because it has no
 * selection state.
 */
@Composable
fun PlusDailyButton1(hasGet: Boolean, cb: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth(0.33f)
            .padding(horizontal = 6.dp)
            .height(134.dp)
            .background(
                brush = Brush.verticalGradient(
                    listOf(white, Color(0xFFFDF8F3))
                ),
                shape = RCS10
            )
            .border(1.dp, Color(0xFFF9DDB0), RCS10)
    ) {
        Image(
            painter = painterResource(R.mipmap.plus_d2),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 4.dp)
                .height(72.dp),
            contentScale = ContentScale.Crop
        )
        Text(
            text = buildAnnotatedString {
                // Only the leading figure gets the larger bold red span. The rest of the caption
                // inherits the 11sp red set on the Text itself.
                withStyle(
                    SpanStyle(
                        color = Color(0xFFE56A4A),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append("3")
                }
                append("元代金券")
            },
            modifier = Modifier.padding(bottom = 3.dp),
            color = Color(0xFFE56A4A),
            fontSize = 11.sp
        )
        // hasGet switches the label between claimed and claim-now, and also switches the
        // background between a grey and an amber gradient.
        val text = if (hasGet) "已领取" else "立即领取"
        // In the modifier chain, the background and the click come before the padding. As a result
        // both the fill and the tap area cover the padded pill, not just the glyphs. The click
        // modifier is given !hasGet as its first argument, so it receives false once the reward is
        // claimed.
        Text(
            text = text,
            modifier = Modifier
                .background(
                    brush = if (hasGet) Brush.verticalGradient(
                        listOf(
                            Color(0xFFD9D9D9),
                            Color(0xFFA7A7A7)
                        )
                    ) else Brush.verticalGradient(
                        listOf(
                            Color(0xFFF6C986),
                            Color(0xFFF4B756)
                        )
                    ),
                    shape = RCS
                )
                .click(!hasGet, cb)
                .padding(horizontal = 12.dp, vertical = 5.dp),
            color = white,
            fontSize = 12.sp
        )
    }
}

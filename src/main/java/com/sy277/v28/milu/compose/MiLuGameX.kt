/*
 * Renders one game row as a white, clickable ConstraintLayout with a rounded icon on the left and
 * three text lines stacked to its right. The genre line is centered vertically in the row and
 * serves as the anchor: the name line sits above it and a bottom line sits below it. The
 * secondary-name tag and the discount badge appear only when the data calls for them. The bottom
 * line shows either up to three colored labels or a one-line summary, depending on game_type.
 */
package com.sy277.v28.milu.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.jp.CFC765D
import com.sy277.jp.CFF525B
import com.sy277.jp.RCS10L
import com.sy277.jp.white

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MiLuGameX(
    vo: GameInfoVo,
    cb: (() -> Unit)?,
) {
    // Modifier order sets which areas are painted and clickable. The 14dp horizontal padding comes
    // before background, so the side margins stay outside the white area. The 5dp vertical padding
    // comes after it, so those bands are white but lie outside the clickable region.
    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .background(white)
            .fillMaxSize()
            .padding(vertical = 5.dp)
            .clickable(enabled = cb != null) {
                // enabled already blocks clicks and ripple when cb is null, but the lambda still
                // captures a nullable type, so a safe call is needed.
                cb?.invoke()
            }
    ) {
        // All eight references are created up front, so a constraint can point at a composable
        // declared further down, such as name linking to genre. References whose conditional block
        // does not run simply stay unused.
        val (icon, name, tag, discount, genre, label1, label2, label3) = createRefs()

        GlideImage(
            model = vo.gameicon,
            contentDescription = null,
            modifier = Modifier
                .size(74.dp)
                .constrainAs(icon) {
                    // The icon is centered vertically in the row and sits 10dp from its start
                    // edge. The text lines beside it are laid out relative to its end.
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start, margin = 10.dp)
                }
                .clip(RoundedCornerShape(10.dp))
        )
        Text(
            text = vo.gamename_a,
            modifier = Modifier.constrainAs(name) {
                // The name has no end constraint, so its width is not bounded by the tag or the
                // discount badge.
                start.linkTo(icon.end, margin = 10.dp)
                // The name's bottom sits 8dp above the genre's top, so its height follows the
                // genre line rather than the icon.
                bottom.linkTo(genre.top, margin = 8.dp)
            },
            color = Color(0xFF333333),
            fontWeight = FontWeight.Bold,
            fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        // The tag is drawn only when gamename_b is neither null nor empty.
        if (!vo.gamename_b.isNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .background(color = Color(0xFFF3F4F8), shape = RoundedCornerShape(3.dp))
                    .padding(horizontal = 4.dp, vertical = 1.dp)
                    .wrapContentSize()
                    .constrainAs(tag) {
                        // The tag is centered on the name line and placed 7dp after the name's
                        // end, so it moves with the name's width.
                        centerVerticallyTo(name)
                        start.linkTo(name.end, margin = 7.dp)
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = vo.gamename_b,
                    color = Color(0xFF999999),
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }
        }
        // The discount badge appears only when showDiscount() returns exactly 1. It is pinned to
        // the row's end edge and centered on the name line.
        if (vo.showDiscount() == 1) {
            Box(
                modifier = Modifier
                    .constrainAs(discount) {
                        centerVerticallyTo(name)
                        end.linkTo(parent.end)
                    }
                    .background(
                        brush = Brush.verticalGradient(arrayListOf(CFF525B, CFC765D)),
                        shape = RCS10L,
                    )
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The badge reads discount1 followed by the character 折, for example "8.5" becomes
                // "8.5折".
                Text(
                    text = vo.discount1 + "折",
                    color = white,
                    fontSize = 11.5.sp,
                )
            }
        }
        // The text joins genre_str, a spaced pipe separator and
        // NumberRandom.getNumStr(gamename_a). For example, genre_str "RPG" yields "RPG  |  "
        // followed by whatever that call returns for the name.
        Text(
            text = vo.genre_str + "  |  " + NumberRandom.getNumStr(vo.gamename_a),
            modifier = Modifier.constrainAs(genre) {
                start.linkTo(icon.end, margin = 10.dp)
                // Centering this line in the parent puts it in the middle of the three text rows.
                centerVerticallyTo(parent)
            },
            color = Color(0xFF999999),
            fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        // Only game_type 1 shows labels; every other value falls through to the summary.
        if (vo.game_type == 1) {
            // Indices 0, 1 and 2 of game_labels fill label1, label2 and label3. Entries past index
            // 2 are ignored, and a null or empty list shows no labels.
            vo.game_labels?.forEachIndexed { index, labelsBean ->
                when (index) {
                    0 -> {
                        Text(
                            text = labelsBean.label_name,
                            modifier = Modifier.constrainAs(
                                label1
                            ) {
                                start.linkTo(icon.end, margin = 10.dp)
                                top.linkTo(genre.bottom, margin = 8.dp)
                            },
                            color = Color(0xFFEB9958),
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )
                    }

                    // label2 is placed relative to label1, which index 0 always draws first.
                    1 -> {
                        Text(
                            text = labelsBean.label_name,
                            modifier = Modifier.constrainAs(
                                label2
                            ) {
                                // label2 shares label1's vertical center and starts 4dp after it,
                                // so labels form one horizontal row.
                                centerVerticallyTo(label1)
                                start.linkTo(label1.end, margin = 4.dp)
                            },
                            color = Color(0xFF7DC75A),
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )
                    }

                    2 -> {
                        Text(
                            text = labelsBean.label_name,
                            modifier = Modifier.constrainAs(
                                label3
                            ) {
                                // label3 takes its vertical position from label1 and its
                                // horizontal position from label2.
                                centerVerticallyTo(label1)
                                start.linkTo(label2.end, margin = 4.dp)
                            },
                            color = Color(0xFF4D85CE),
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )
                    }
                }

            }
        } else {
            // The summary reuses the label1 reference, because only one branch of the if runs.
            Text(
                text = vo.game_summary,
                modifier = Modifier
                    .width(0.dp)
                    .constrainAs(
                        label1
                    ) {
                        start.linkTo(icon.end, margin = 10.dp)
                        top.linkTo(genre.bottom, margin = 8.dp)
                        end.linkTo(parent.end, margin = 8.dp)
                        // With width 0dp and fillToConstraints, the summary spans from 10dp past
                        // the icon to 8dp before the row's end, so a long summary is cut with an
                        // ellipsis at that edge.
                        width = Dimension.fillToConstraints
                    },
                color = Color(0xFFEB9958),
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

/*
 * Renders one row of a ranked game search list as a 220 by 40 dp clickable ConstraintLayout.
 * Tapping the row passes a game detail fragment, built from the game's id and type, to
 * JPSearchActivity.jump. The icon is anchored 35 dp from the row's start, and a rank badge fills
 * the space to its left. The name and genre texts sit to the icon's right as one vertically
 * centred group, with an optional small picture after the name.
 */
package com.sy277.v27.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.jp.C2
import com.sy277.jp.C80
import com.sy277.jp.RCS5
import com.sy277.v27.JPSearchActivity

@Composable
fun ClickSearchGameItem(g: GameInfoVo, index: Int) {
    ConstraintLayout(
        Modifier
            .width(220.dp)
            .padding(bottom = 15.dp)
            .height(40.dp)
            .clickable {
                // The fragment is built inside the click lambda, so one is created on each tap
                // rather than on each recomposition.
                JPSearchActivity.jump(
                    NewGameDetailInfoFragment.newInstance(
                        g.gameid,
                        g.game_type
                    )
                )
            }
    ) {
        // The rank badge does not take a reference from this destructuring; it gets its own from
        // createRef() where it is placed.
        val (icon, name, genre, pic) = createRefs()



        // Chaining name and genre with the Packed style keeps them together and centres the pair
        // inside the 40 dp height, with the gap between them set by genre's 6 dp top margin.
        createVerticalChain(
            name, genre,
            chainStyle = ChainStyle.Packed
        )

        // The placeholder drawable shows while gameicon loads.
        GlideImage(
            model = g.gameicon,
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(RCS5)
                .constrainAs(icon) {
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start, margin = 35.dp)
                },
            requestBuilderTransform = {
                it.placeholder(R.mipmap.ic_placeholder)
            }
        )

        // Rank badge: the top three get a medal image, the rest show their number
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(24.dp)
                .constrainAs(createRef()) {
                    // The 24 dp badge ends where the icon starts, 35 dp in, so it spans from 11 dp
                    // to 35 dp.
                    end.linkTo(icon.start)
                },
            contentAlignment = Alignment.Center
        ) {
            // For example, index 4 prints "4". Every index of 3 or below other than 1 and 2,
            // including 0 or a negative number, falls through to the search3 image.
            if (index > 3) {
                Text(
                    text = "$index",
                    modifier = Modifier,
                    color = C2,
                    fontSize = 12.sp
                )
            } else
                Image(
                    painter = painterResource(
                        id = when (index) {
                            1 -> R.mipmap.search1
                            2 -> R.mipmap.search2
                            else -> R.mipmap.search3
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    contentScale = ContentScale.FillHeight
                )
        }



        // A null name or genre becomes an empty string, so the text stays in the chain.
        Text(
            text = g.gamename_a ?: "",
            modifier = Modifier.constrainAs(name) {
                // The name and genre share the same start offset, so their left edges line up.
                start.linkTo(icon.end, margin = 5.dp)
            },
            color = C2,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = g.genre_str ?: "",
            modifier = Modifier.constrainAs(genre) {
                start.linkTo(icon.end, margin = 5.dp)
                top.linkTo(name.bottom, margin = 6.dp)
            },
            color = C80,
            fontSize = 12.sp
        )
        // When pic is null nothing is drawn, and the pic reference stays unconstrained.
        g.pic?.let {
            GlideImage(
                model = it,
                contentDescription = null,
                modifier = Modifier
                    .size(15.dp)
                    .constrainAs(pic) {
                        // The picture is centred on the name line only, not on the whole row.
                        centerVerticallyTo(name)
                        start.linkTo(name.end, margin = 5.dp)
                    }
            )
        }
    }

}

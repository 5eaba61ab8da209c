/*
 * Shows games as a grid of three fixed-height tiles per row on a white, side-padded background,
 * each tile being an icon above a bold one-line name. GridX places the rows and gives each tile an
 * equal-weight modifier, which the tile extends with padding and a click handler.
 */
package com.sy277.v28.milu.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.jp.c3
import com.sy277.jp.rCS15
import com.sy277.jp.white

/**
 * Tiles are clickable only when cb is non-null, and a tap passes that tile's game to cb.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MiLuGridListX(vo: List<GameInfoVo>, cb: ((GameInfoVo) -> Unit)?) {
    // With 7 games, GridX builds 7 / 3 = 2 rows, so only the first 6 games are shown.
    GridX(
        size = 3,
        list = vo,
        modifier = Modifier
            .padding(horizontal = 14.dp)
            .background(white)
            .fillMaxWidth()
            .wrapContentHeight()
    ) { item, modifier ->
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .height(100.dp)
                .clickable(enabled = cb != null, onClick = { cb?.invoke(item) }),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            GlideImage(
                model = item.gameicon,
                contentDescription = null,
                modifier = Modifier
                    .size(62.dp)
                    .clip(rCS15)
            )
            // A single line with ellipsis and no wrapping keeps long names from outgrowing the
            // 100dp tile height.
            Text(
                text = item.gamename_a!!,
                modifier = Modifier
                    .padding(top = 4.dp),
                color = c3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

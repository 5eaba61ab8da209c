/*
 * Draws a lazily composed row of games, each an icon over a one-line name. A tapped game goes back
 * to the caller through itemClick.
 */
package com.sy277.v28.milu.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameVo
import com.sy277.jp.c3
import com.sy277.jp.rCS15
import com.sy277.jp.white

/** A row of games, icon over name, that scrolls sideways. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MiLuHListX(list: List<BoutiqueGameVo>, itemClick: (BoutiqueGameVo) -> Unit) {
    // Padding comes before background in the modifier chain, so the 14dp margin stays uncoloured
    // and only the inner area is white. contentPadding then adds 4dp before the first item and
    // after the last, and 8dp above and below the row.
    LazyRow(
        modifier = Modifier.padding(horizontal = 14.dp).background(white).fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 4.dp, vertical = 8.dp),
    ) {
        // Items have no key, so they are matched by position when the list changes.
        items(list) { item ->
            Column(
                modifier = Modifier.width(76.dp).clickable { itemClick(item) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The 62dp icon sits inside the 76dp column and is clipped to the rCS15 shape. It
                // has no content description.
                GlideImage(model = item.gameicon, contentDescription = null, modifier = Modifier.size(62.dp).clip(rCS15))
                // A null name shows as empty, and a long one is cut to one line with an ellipsis,
                // so names never wrap.
                Text(
                    text = item.gamename_a.orEmpty(),
                    modifier = Modifier.padding(top = 4.dp),
                    color = c3,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

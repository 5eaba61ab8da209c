/*
 * Draws a genre name as a white chip; tapping it chooses that genre for the find screen. The tap
 * writes the static fields NewFindGameCenterFragment.defaultGenreId and NewFindFragment.index,
 * then posts a FindEvent over EventBus. The fields are written first, so a subscriber that reads
 * them when the event arrives sees the new values.
 */
package com.sy277.v28.milu.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.app1.model.main.recommend.RecommendGenreVo
import com.sy277.jp.RCS
import com.sy277.jp.white
import com.sy277.v21.event.FindEvent
import com.sy277.v21.ui.NewFindFragment
import com.sy277.v21.ui.NewFindGameCenterFragment

import org.greenrobot.eventbus.EventBus

@Composable
fun MiLuGenreXItem(genre:RecommendGenreVo, modifier: Modifier){
    // Padding comes before height, so the chip is 40dp tall inside a 5dp margin on every side,
    // 50dp tall in all. A null genre_id is stored as "0".
    Box(modifier = modifier
        .fillMaxWidth()
        .padding(5.dp)
        .height(40.dp)
        .background(white, RCS)
        .clickable(onClick = {
            NewFindGameCenterFragment.defaultGenreId = genre.genre_id?:"0"
            NewFindFragment.index = 0
            EventBus.getDefault().post(FindEvent())
        })
        , contentAlignment = Alignment.Center){
        // A null genre_name shows as empty text. Long names stay on one line and are cut with an
        // ellipsis.
        Text(text = genre.genre_name?:"", maxLines = 1,
            color = Color(0xFF333333), fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis,
            softWrap = false, modifier = Modifier, fontSize = 14.sp)
    }
}

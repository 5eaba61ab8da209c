/*
 * Renders the tappable chips on the search screen, one kind for search history and one for
 * suggested terms. A tap on either kind first writes the chip's text into the view model's
 * searchTextState, then calls a view model action, so that action reads the tapped text. History
 * chips can also show a delete icon that removes their entry. Both composables get SearchVM
 * through viewModel() by default, so they share the instance scoped to the screen.
 */
package com.sy277.v27.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.R
import com.sy277.jp.C2
import com.sy277.jp.CF3
import com.sy277.jp.RCS

@Composable
fun ClickHistoryItem(s:String, isDelete:Boolean, vm:SearchVM = viewModel()) {
    // Modifier order matters here. The outer 5dp padding spaces chips apart outside the
    // background. The inner 12dp padding sits inside it. Because clickable comes last, taps land
    // only inside that inner padding.
    Row(modifier = Modifier
        .padding(horizontal = 5.dp)
        .wrapContentWidth()
        .height(28.dp)
        .background(CF3, RCS)
        .padding(horizontal = 12.dp)
        .clickable {
            // The text has to be set before historyClick, or the action would still see the
            // previous search text.
            vm.searchTextState.value = s
            vm.historyClick()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = s, modifier = Modifier, color = C2, fontSize = 13.sp)
        // The delete icon is drawn only when isDelete is true, so in any other mode the chip just
        // searches.
        if(isDelete){
            // The icon's own clickable takes the tap, so deleting does not also start a search.
            // That clickable comes before padding, so the 6dp gap also deletes.
            Image(
                painter = painterResource(R.mipmap.ic_game_search_history_delete),
                contentDescription = null,
                modifier = Modifier
                    .clickable { vm.removeHistory(s) }
                    .padding(start = 6.dp)
                    .size(16.dp)
            )
        }
    }
}

/**
 * Works like the history chip, but a tap calls reCiClick and the chip may show an icon from pic
 * before the text.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ClickSearchItem(s:String, isHot:Boolean, pic:String? = null, vm:SearchVM = viewModel()) {
    Row(modifier = Modifier
        .padding(horizontal = 5.dp)
        .wrapContentWidth()
        .height(28.dp)
        .background(CF3, RCS)
        .padding(horizontal = 12.dp)
        .clickable {
            vm.searchTextState.value = s
            vm.reCiClick()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Only show the icon when pic is a web URL
        if(pic!=null && pic.startsWith("http") && pic.contains("://")){
            GlideImage(
                model = pic,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 2.dp)
                    .size(18.dp)
            )
        }
        // The text comes after the image, so any icon sits to its left.
        Text(text = s, modifier = Modifier, color = C2, fontSize = 13.sp)
    }
}

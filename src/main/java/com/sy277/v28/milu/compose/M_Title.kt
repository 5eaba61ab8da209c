/*
 * Builds card-style section pieces for a list screen: a header card with an image banner and an
 * optional caption, a matching bottom strip, a bare image heading, and a footer row with a message
 * between two divider lines. M_Title and M_TitleB use the same 14dp horizontal inset and white
 * background and differ only in their shapes (RCS10T versus RCS10B), so they line up in width when
 * placed in one column.
 */
package com.sy277.v28.milu.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.jp.C9
import com.sy277.jp.CEAEAEC
import com.sy277.jp.RCS10B
import com.sy277.jp.RCS10T
import com.sy277.jp.white

@Composable
fun M_Title(@DrawableRes id: Int, title: String = "") {
    // Modifier order matters here: padding applied before background (14dp sides, 5dp top) stays
    // outside the white shape, while the padding after it insets the content within the white
    // area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .padding(top = 5.dp)
            .wrapContentHeight()
            .background(white, RCS10T)
            .padding(start = 10.dp, top = 14.dp, end = 10.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The height is fixed at 30dp, and FillBounds stretches the drawable to its box without
        // keeping the aspect ratio.
        Image(
            painter = painterResource(id),
            contentDescription = null,
            modifier = Modifier.height(30.dp),
            contentScale = ContentScale.FillBounds
        )
        // With the default empty title, the caption is left out and the column holds only the
        // image.
        if (title.isNotEmpty()) {
            Text(
                text = title,
                modifier = Modifier,
                color = C9,
                fontSize = 11.sp
            )
        }
    }
}

@Composable
fun M_TitleB() {
    // Because the bottom padding comes before the height, the strip takes 30dp in total: 20dp of
    // white shape and 10dp of empty space below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .padding(bottom = 10.dp)
            .height(20.dp)
            .background(white, RCS10B)
    )
}

@Composable
fun M_Title2(@DrawableRes id: Int) {
    // The 24dp start inset equals M_Title's 14dp outer padding plus its 10dp inner padding, so
    // this image lines up with M_Title's banner.
    Box(
        modifier = Modifier
            .padding(start = 24.dp, top = 10.dp, bottom = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id),
            contentDescription = null,
            modifier = Modifier
                .height(30.dp),
            contentScale = ContentScale.FillBounds
        )
    }
}

@Composable
fun M_Bottom() {
    // The 60dp row centers the line, text, line group both horizontally and vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //长度60dp 宽度1dp CEAEAEC
        Box(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .width(60.dp)
                .height(1.dp)
                .background(CEAEAEC)
        )

        // Each side line takes 90dp of width (60dp line plus 15dp padding on each side), so the
        // text gets the row width minus 180dp.
        Text(
            text = "更多游戏请到发现中查看",
            modifier = Modifier,
            color = C9,
            fontSize = 12.sp
        )

        // This mirrors the first line so the text sits centered between them.
        Box(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .width(60.dp)
                .height(1.dp)
                .background(CEAEAEC)
        )
    }
}

/*
 * Draws a header for the coupon screen's lazy list: a title bar with a fixed label, then a thin
 * divider. StickyTitle stacks a back icon at the top left and the centred title in one white box,
 * and tapping the icon goes back through AppNav.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.jp.c2
import com.sy277.jp.df
import com.sy277.jp.white
import com.sy277.v31.T
import com.sy277.v31.click
import com.sy277.v31.route.AppNav

internal object VipCouponStickyHeader {
    @Composable
    operator fun invoke(
        itemScope: androidx.compose.foundation.lazy.LazyItemScope,
    ) {
        StickyTitle("领取记录")
        // A full-width 0.5dp line in colour df, with 10dp below it, separates the title bar from
        // the rows under it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .height(0.5.dp)
                .background(df)
        )
    }
}

/** A page's title bar: back through the navigation, and the title centred. */
@Composable
fun StickyTitle(name: String) {
    // The background comes before the top padding, so the 24dp inset is white too; the total
    // height is 24dp plus 48dp, or 72dp.
    Box(
        modifier = Modifier
            .background(white)
            .padding(top = 24.dp)
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(R.mipmap.r_back),
            modifier = Modifier
                .padding(start = 6.dp)
                .size(48.dp)
                .click { AppNav.back() }
                .padding(12.dp),
            contentDescription = null,
        )
        T(name, c2, 18, true, Modifier.align(Alignment.Center))
    }
}

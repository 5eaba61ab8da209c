package com.sy277.v31.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.jp.c2
import com.sy277.jp.white
import com.sy277.v31.T
import com.sy277.v31.click
import com.sy277.v31.route.AppNav

/** A page's title bar: back through the navigation, and the title centred. */
@Composable
fun StickyTitle(name: String) {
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

fun setCouponDialogVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

fun setVipGuideVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

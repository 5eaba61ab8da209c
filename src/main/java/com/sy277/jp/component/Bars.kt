/*
 * Building blocks for the top of the Compose screens: a strip the height of the status bar, a dark
 * title bar, a look-only search box and the main page's two tabs. Only the tab row touches shared
 * state. It draws the selection from the selectedPage it is given and writes taps into
 * MainJPVM.mainTabState. For a tap to move the indicator, the caller has to read that state and
 * pass it back in.
 */
package com.sy277.jp.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.jp.C9
import com.sy277.jp.CF3
import com.sy277.jp.black1
import com.sy277.jp.vm.MainJPVM
import com.sy277.jp.white

/** A strip as tall as the system status bar, in the given colour. */
@Composable
fun StatusBar(color: Color = white) {
    // windowInsetsTopHeight sizes the box to the status-bar inset, so it collapses to zero height
    // where the window has no status bar.
    Box(Modifier.fillMaxWidth().windowInsetsTopHeight(WindowInsets.statusBars).background(color))
}

/** A dark title bar: back arrow, the title in the middle and the bar's own right part. */
@Composable
fun DarkTitleBar(title: String, onBarBack: () -> Unit, barRight: @Composable RowScope.() -> Unit) {
    Box(Modifier.fillMaxWidth().height(48.dp).background(black1), contentAlignment = Alignment.Center) {
        // Padding comes after clickable, so the 15dp around the arrow is part of the tap area.
        Text("〈", Modifier.align(Alignment.CenterStart).clickable(onClick = onBarBack).padding(15.dp), color = white, fontSize = 16.sp)
        Text(title, color = white, fontSize = 17.sp)
        // barRight is laid out as a row pinned to the end. Passing an empty lambda leaves the
        // right side blank, as MyBankCardScreen does.
        Row(Modifier.align(Alignment.CenterEnd), verticalAlignment = Alignment.CenterVertically, content = barRight)
    }
}

/**
 * A pill-shaped grey strip with the search hint. The 18dp corner radius is half the 36dp height,
 * which makes both ends fully round.
 */
@Composable
fun SearchBar() {
    Box(Modifier.fillMaxWidth().padding(15.dp, 8.dp).height(36.dp).background(CF3, RoundedCornerShape(18.dp)), contentAlignment = Alignment.CenterStart) {
        Text("搜索游戏", Modifier.padding(horizontal = 15.dp), color = C9, fontSize = 14.sp)
    }
}

/** The main page's tabs; a tap selects its tab in the page's view model. */
@Composable
fun MainFragmentTabRow(selectedPage: Int, vm: MainJPVM = viewModel()) {
    TabRow(selectedPage, backgroundColor = white) {
        // A tab's index is its page: 0 for the first label, 1 for the second. A tap writes that
        // index into the view model's state.
        listOf("精选", "推荐").forEachIndexed { i, t -> Tab(i == selectedPage, { vm.mainTabState.value = i }, text = { Text(t) }) }
    }
}

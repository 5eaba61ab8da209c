/*
 * Renders the search screen as one lazy list: a sticky header holds the search box, and the body
 * switches on the view model's show flag between history, hot and guess sections and the result
 * list. All state comes from the view model's state holders, so header, history and load-more
 * items change what this page shows through the view model. On first composition it loads the
 * data, focuses the field and then shows the keyboard.
 */
package com.sy277.v27.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import com.sy277.jp.white
import kotlinx.coroutines.delay

/**
 * The opt-in is needed because stickyHeader is experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchPage(vm: SearchVM) {
    // One remembered FocusRequester is passed to the header and focused in the launched effect, so
    // both must use the same instance.
    val requester by remember { mutableStateOf(FocusRequester()) }
    val keyboard = LocalSoftwareKeyboardController.current
    val hint by remember { vm.hintTextState }
    var txt by remember { vm.searchTextState }
    val history = remember { vm.history }
    val reci = remember { vm.hots }
    val guest = remember { vm.guests }
    val games = remember { vm.games }
    val historyScroll = remember { vm.historyScroll }
    val scroll1 = remember { vm.scroll1 }
    val scroll2 = remember { vm.scroll2 }
    var type by remember { vm.searchType }
    val title1 by remember { vm.title1 }
    val title2 by remember { vm.title2 }
    val title3 by remember { vm.title3 }
    // True shows the history, hot and guess sections; false shows custom games, tips and results.
    var show by remember { vm.showState }
    val tips by remember { vm.tips }
    val result by remember { vm.resultState }
    val results = remember { vm.results }
    val noResult = remember { vm.noResult }
    var deleteState by remember { vm.deleteState }
    var page by remember { vm.page }
    val noMore by remember { vm.noMore }
    val zdyGames = remember { vm.zdyGames }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(white),
        state = vm.listState
    ) {
        // The header stays pinned while either body scrolls beneath it, using the shared
        // listState.
        stickyHeader {
            searchHeader(txt, vm, show, requester, hint, type)
        }

        if(show){
            //显示历史+热门
            if (history.isNotEmpty()) {
                item {
                    historyItems(historyScroll, deleteState, vm, history)
                }
            }
            if (reci.isNotEmpty()) {
                item {
                    hotItems(scroll1, title1, reci)
                }
            }
            // The guess section is added even when its lists are empty, unlike history and hot.
            item {
                guessItems(scroll2, guest, games, title2, title3)
            }
        }else{
            //显示结果
            //自定义游戏
            if (zdyGames.isNotEmpty()) {
                // Custom games come first, one row per entry, ahead of tips and results.
                items(zdyGames.size) {
                    zdyGameItems(zdyGames, it)
                }
            }
            //tips
            if (tips.length > 0) {
                item {
                    tipsItem(tips)
                }
            }
            //搜索结果
            if (result) {
                // The type picks the row renderer; a type outside 1 to 4 adds no rows but still
                // gets the footer below.
                when (type) {
                    1 -> {
                        items(results.size) {
                            typeOneResults(results, it)
                        }
                    }
                    2 -> {
                        items(results.size) {
                            typeTwoResults(results, it)
                        }
                    }
                    3 -> {
                        items(results.size) {
                            typeThreeResults(results, it)
                        }
                    }
                    4 -> {
                        items(results.size) {
                            typeFourResults(results, it)
                        }
                    }
                }
                // The footer is either the end marker or a load-more item that receives the view
                // model and the current page.
                if (noMore) {
                    item { noMoreItem() }
                } else {
                    item { loadMoreItem(vm, page) }
                }
            } else {
                // With no result, the noResult rows take the place of results and no footer is
                // added.
                items(noResult.size) {
                    noResultItems(noResult, it)
                }
            }

        }

    }
    // The Unit key runs this once per entry into composition; keyboard may be null, in which case
    // nothing is shown after the 500 ms delay.
    LaunchedEffect(Unit) {
        vm.initData()
        requester.requestFocus()
        delay(500)
        keyboard?.show()
    }
}

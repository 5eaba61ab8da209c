/*
 * Compose pieces of the search page's lazy list, each an extension on LazyItemScope so it runs
 * inside an item block. The header and the history, hot and guess blocks draw SearchVM state
 * passed in by the caller and wire clicks to action objects built from that state. The result
 * helpers each draw one row of a list by its index, one helper per tab type. These functions keep
 * no state of their own: scroll positions, lists and flags all arrive as arguments.
 */
package com.sy277.v27.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.main.recommend.ZDYItem
import com.sy277.jp.C2
import com.sy277.jp.C80
import com.sy277.jp.CF3
import com.sy277.jp.CMain
import com.sy277.jp.RCS
import com.sy277.jp.white

/** The search bar: back, the keyword field, search; over the results, the four tabs. */
@Composable
fun LazyItemScope.searchHeader(txt: String, vm: SearchVM, show: Boolean, requester: FocusRequester, hint: String, type: Int) {
    Column(Modifier.fillMaxWidth().background(white)) {
        Row(
            Modifier.fillMaxWidth().height(50.dp).padding(end = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_actionbar_back),
                contentDescription = null,
                modifier = Modifier.clickable(onClick = CloseSearchPageAction).padding(12.dp).size(20.dp)
            )
            Box(
                Modifier.weight(1f).height(32.dp).background(CF3, RCS).padding(horizontal = 12.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // BasicTextField has no placeholder of its own, so the hint is drawn beneath it
                // only while the text is empty.
                if (txt.isEmpty()) Text(text = hint, color = C80, fontSize = 14.sp)
                // Typing only writes vm.searchTextState; the field shows txt, so the caller must
                // read txt from that same state or typed text never appears. The IME search key
                // submits the txt of the current composition.
                BasicTextField(
                    value = txt,
                    onValueChange = { vm.searchTextState.value = it },
                    modifier = Modifier.fillMaxWidth().padding(end = 20.dp).focusRequester(requester),
                    textStyle = TextStyle(color = C2, fontSize = 14.sp),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = {
                        SearchSubmitAction(vm, vm.searchTextState, vm.showState)(txt)
                    })
                )
                // The clear mark appears only when there is text. The field's 20dp end padding
                // keeps the text from running under it.
                if (txt.isNotEmpty()) Text(
                    text = "✕",
                    modifier = Modifier.align(Alignment.CenterEnd)
                        .clickable(onClick = ClearSearchAction(vm, vm.searchTextState, vm.showState)),
                    color = C80,
                    fontSize = 14.sp
                )
            }
            Text(
                text = "搜索",
                modifier = Modifier.clickable(onClick = SearchClickAction(vm)).padding(start = 12.dp),
                color = CMain,
                fontSize = 15.sp
            )
        }
        // The tab row shows only while show is false. The values 1 to 4 given to SearchType are
        // the searchType numbers SearchVM sends, and type marks the chosen one.
        if (!show) Row(
            Modifier.fillMaxWidth().padding(bottom = 4.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SearchType("游戏", 1, type, SelectTab1Action(vm, vm.searchType))
            SearchTypeDivider()
            SearchType("礼包", 2, type, SelectTab2Action(vm, vm.searchType))
            SearchTypeDivider()
            SearchType("开服", 3, type, SelectTab3Action(vm, vm.searchType))
            SearchTypeDivider()
            SearchType("活动", 4, type, SelectTab4Action(vm, vm.searchType))
        }
    }
}

/** The searched words, newest first; in delete mode each chip removes itself, or all go at once. */
@Composable
fun LazyItemScope.historyItems(historyScroll: ScrollState, deleteState: Boolean, vm: SearchVM, history: SnapshotStateList<String>) {
    ConstraintLayout(Modifier.fillMaxWidth()) {
        // title is pinned to the start and done to the end; all is placed relative to done and
        // title, and only in delete mode.
        val (title, all, done) = createRefs()
        Text(
            text = "历史搜索",
            modifier = Modifier.constrainAs(title, ConstrainStartToParent),
            color = C2, fontSize = 15.sp, fontWeight = FontWeight.Bold
        )
        // Both branches constrain their end link to the same done reference, so 完成 and 删除 sit in
        // the same spot as the mode flips.
        if (deleteState) {
            Text(
                text = "全部删除",
                modifier = Modifier.constrainAs(all, ConstrainEndToDone(done, title))
                    .clickable(onClick = ClearHistoryAction(vm)).padding(10.dp),
                color = C80, fontSize = 13.sp
            )
            Text(
                text = "完成",
                modifier = Modifier.constrainAs(done, ConstrainEndToParent(title))
                    .clickable(onClick = HideDeleteAction(vm.deleteState)).padding(10.dp),
                color = CMain, fontSize = 13.sp
            )
        } else Text(
            text = "删除",
            modifier = Modifier.constrainAs(done, ConstrainEndToParent(title))
                .clickable(onClick = ShowDeleteAction(vm.deleteState)).padding(10.dp),
            color = C80, fontSize = 13.sp
        )
    }
    // All chips share one sideways-scrolling row. historyScroll keeps its offset across
    // recompositions because it comes from outside.
    Row(Modifier.padding(start = 10.dp, top = 10.dp).horizontalScroll(historyScroll)) {
        history.forEach { ClickHistoryItem(it, deleteState, vm) }
    }
}

/** The server's hot words. */
@Composable
fun LazyItemScope.hotItems(scroll1: ScrollState, title1: String, reci: SnapshotStateList<SearchWordVo>) {
    Title(title1)
    Row(Modifier.padding(start = 10.dp).horizontalScroll(scroll1)) {
        // A null word is shown as empty text. The flag passed is true here and false in
        // guessItems.
        reci.forEach { ClickSearchItem(it.word ?: "", true, it.pic) }
    }
}

/** Words to try, then the most searched games, ranked from 1. */
@Composable
fun LazyItemScope.guessItems(
    scroll2: ScrollState,
    guest: SnapshotStateList<SearchWordVo>,
    games: SnapshotStateList<GameInfoVo>,
    title2: String,
    title3: String
) {
    // Each block, its title included, is skipped when its list is empty, so an empty answer leaves
    // no bare heading.
    if (guest.isNotEmpty()) {
        Title(title2)
        Row(Modifier.padding(start = 10.dp).horizontalScroll(scroll2)) {
            guest.forEach { ClickSearchItem(it.word ?: "", false, it.pic) }
        }
    }
    if (games.isNotEmpty()) {
        Title(title3)
        // The first game (i = 0) is passed rank 1.
        games.forEachIndexed { i, g -> ClickSearchGameItem(g, i + 1) }
    }
}

@Composable
fun LazyItemScope.zdyGameItems(zdyGames: SnapshotStateList<ZDYItem>, index: Int) {
    // index must lie within zdyGames, so the caller's item count has to come from this same list
    // or the lookup throws.
    ZdySearchResultGame(zdyGames[index])
    SearchDivider()
}

@Composable
fun LazyItemScope.tipsItem(tips: String) = SearchResultTips(tips)

/**
 * Each of the four typeXResults helpers takes the full list and the row index, letting the row
 * reach its neighbours or the list.
 */
@Composable
fun LazyItemScope.typeOneResults(results: SnapshotStateList<GameInfoVo>, index: Int) = SearchResultGameItem(results, index)

@Composable
fun LazyItemScope.typeTwoResults(results: SnapshotStateList<GameInfoVo>, index: Int) = SearchResultCardItem(results, index)

/**
 * SearchResultServerItem is built with the list, then invoked with the index inside with().
 */
@Composable
fun LazyItemScope.typeThreeResults(results: SnapshotStateList<GameInfoVo>, index: Int) =
    with(SearchResultServerItem(results)) { invoke(index) }

@Composable
fun LazyItemScope.typeFourResults(results: SnapshotStateList<GameInfoVo>, index: Int) = SearchResultActiveItem(results, index)

/**
 * Takes no data: a fixed end-of-list row.
 */
@Composable
fun LazyItemScope.noMoreItem() = SearchTipsItem()

/** Shown at the end of a full page: entering the list loads the next page. */
@Composable
fun LazyItemScope.loadMoreItem(vm: SearchVM, page: Int) = with(LoadNextPageEffect(vm, vm.page)) { invoke() }

/** With no result, the most searched games instead. */
@Composable
fun LazyItemScope.noResultItems(noResult: SnapshotStateList<GameInfoVo>, index: Int) = SearchResultGameItem(noResult, index)

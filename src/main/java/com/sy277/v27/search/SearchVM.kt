/*
 * Holds the search page's Compose state and runs its loads in viewModelScope. initData reads the
 * history from the ObjectBox search box and fetches the suggestion lists. searchClick stores the
 * word, sets kw and calls tabClick, which resets paging and starts both the local ZdySearchModel
 * match and the server load. loadMore runs the same load with the current page value. Each load
 * captures kw, the tab and the page before its call, and drops its answer if any of them has
 * changed.
 */
package com.sy277.v27.search

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.db.DBUtils
import com.sy277.app.db.table.search.SearchGameVo
import com.sy277.app1.model.main.recommend.ZDYItem
import com.sy277.app1.model.main.recommend.ZdySearchModel
import com.sy277.jp.api.JPApiHelper
import com.sy277.jp.vm.BaseJPVM
import com.sy277.v26.widget.HeaderNavigationLayout
import kotlinx.coroutines.launch

/**
 * The search page's state: the history kept in the store, the server's suggestions, and the
 * results of the keyword for the chosen tab (1 games, 2 gift packs, 3 servers, 4 events), a page at
 * a time.
 */
class SearchVM : BaseJPVM() {

    /**
     * kw lives in the companion, so every SearchVM shares it and it outlives the page. In this
     * class only searchClick and clearInput write it.
     */
    companion object {
        /** The keyword of the results shown, highlighted in their names. */
        var kw = ""
        /**
         * Sent as pagecount; a page shorter than this marks the end.
         */
        const val PAGE_COUNT = 12
    }

    /**
     * The hint is read once, from the header bar's current search text, when the VM is built.
     */
    val hintTextState = mutableStateOf(HeaderNavigationLayout.searchText.value)
    val searchTextState = mutableStateOf("")
    val searchType = mutableStateOf(1)
    val title1 = mutableStateOf("热门搜索")
    val title2 = mutableStateOf("猜你喜欢")
    val title3 = mutableStateOf("热搜榜")
    val showState = mutableStateOf(true)
    val tips = mutableStateOf("")
    val resultState = mutableStateOf(false)
    val deleteState = mutableStateOf(false)
    val page = mutableStateOf(1)
    val noMore = mutableStateOf(false)

    val history = mutableStateListOf<String>()
    val hots = mutableStateListOf<SearchWordVo>()
    val guests = mutableStateListOf<SearchWordVo>()
    val games = mutableStateListOf<GameInfoVo>()
    val results = mutableStateListOf<GameInfoVo>()
    val noResult = mutableStateListOf<GameInfoVo>()
    val zdyGames = mutableStateListOf<ZDYItem>()

    val historyScroll = ScrollState(0)
    val scroll1 = ScrollState(0)
    val scroll2 = ScrollState(0)
    val listState = LazyListState()

    fun initData() {
        loadHistory()
        viewModelScope.launch {
            JPApiHelper.apiCall<SearchHotVo>(newMap().apply { put("api", "search_hot") })?.data?.let {
                hots.clear(); hots.addAll(it.hot.orEmpty())
                guests.clear(); guests.addAll(it.guess.orEmpty())
                games.clear(); games.addAll(it.games.orEmpty())
            }
        }
    }

    /** Keeps a searched name once, as the newest entry. */
    fun addHistory(s: String?) {
        if (s.isNullOrBlank()) return
        val box = DBUtils.getSearchBox()
        // Removes every earlier row with this name, so the new row gets the highest ID and sorts
        // first.
        box.all.filter { it.name == s }.forEach { box.remove(it.id) }
        box.put(SearchGameVo(name = s))
        loadHistory()
    }

    fun removeHistory(s: String) {
        val box = DBUtils.getSearchBox()
        box.all.filter { it.name == s }.forEach { box.remove(it.id) }
        loadHistory()
    }

    fun clearHistory() {
        val box = DBUtils.getSearchBox()
        box.all.forEach { box.remove(it.id) }
        deleteState.value = false
        loadHistory()
    }

    private fun loadHistory() {
        history.clear()
        // Newest first by descending ID: IDs 3, 7, 5 list as 7, 5, 3.
        history.addAll(DBUtils.getSearchBox().all.sortedByDescending { it.id }.map { it.name })
    }

    fun historyClick() = searchClick()

    fun reCiClick() = searchClick()

    fun clearInput() {
        kw = ""
        results.clear()
        zdyGames.clear()
        tips.value = ""
        resultState.value = false
    }

    fun searchClick() {
        val s = searchTextState.value.trim()
        // A blank or whitespace-only field does nothing: no history entry, no search.
        if (s.isEmpty()) return
        addHistory(s)
        kw = s
        showState.value = false
        deleteState.value = false
        tabClick()
    }

    /** Searches the keyword again from the first page, for the tab now chosen. */
    fun tabClick() {
        // With no submitted keyword (after clearInput, for example), switching tabs loads nothing.
        if (kw.isEmpty()) return
        page.value = 1
        noMore.value = false
        resultState.value = false
        results.clear()
        noResult.clear()
        tips.value = ""
        // The local match runs in its own coroutine beside the server call, so neither waits for
        // the other.
        viewModelScope.launch {
            zdyGames.clear()
            zdyGames.addAll(ZdySearchModel.helper.run { queryByName(kw, resumeList()) })
        }
        load()
    }

    fun loadMore() = load()

    private fun load() {
        val key = kw
        val type = searchType.value
        val p = page.value
        viewModelScope.launch {
            val r = JPApiHelper.apiCall<List<GameInfoVo>>(newMap().apply {
                put("api", "search")
                put("kw", key)
                put("type", type.toString())
                put("page", p.toString())
                put("pagecount", PAGE_COUNT.toString())
            })
            // Drops a stale reply, one for which the keyword, tab or page changed while it was in
            // flight. A page-1 reply for "abc" that arrives after "abd" was searched is discarded.
            if (key != kw || type != searchType.value || p != page.value) return@launch
            val list = r?.data.orEmpty()
            results.addAll(list)
            // A short page ends paging: with 12 requested, 5 received sets noMore. A full page of
            // exactly 12 leaves it open even if nothing follows.
            noMore.value = list.size < PAGE_COUNT
            resultState.value = results.isNotEmpty()
            // Only an empty total shows the tip and fills noResult from the hot-search games.
            if (results.isEmpty()) {
                tips.value = "没有找到“$key”的相关结果，看看这些吧"
                noResult.addAll(games)
            }
        }
    }
}

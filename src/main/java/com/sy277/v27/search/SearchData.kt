package com.sy277.v27.search

import com.sy277.app.core.data.model.game.GameInfoVo

/** A search word the server suggests, with the small picture some of them carry. */
class SearchWordVo(val word: String? = null, val pic: String? = null)

/** What the search page suggests before a search: hot words, words to try and the most searched games. */
class SearchHotVo(
    val hot: List<SearchWordVo>? = null,
    val guess: List<SearchWordVo>? = null,
    val games: List<GameInfoVo>? = null,
)

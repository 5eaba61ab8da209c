package com.sy277.app1.model.game

/** The head of the detail page's comments: how many there are. */
class DetailCommentTitleVo(val commentCount: Int)

/** The head of the gift-card tab. */
class GameCardTitleVo

/** The detail page's Q&A row. */
class GameQaVo(
    val questionCount: Int,
    val answerCount: Int,
    val playCount: Int,
    val playCountStr: String,
    val gameid: Int
)

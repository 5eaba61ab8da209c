package com.sy277.app1.model.main.recommend

/**
 * A game genre; "0" stands for all genres.
 */
class RecommendGenreVo {
    /**
     * Kept as a string: compare it with "0", not the number 0, to test for all genres.
     */
    var genre_id: String? = null
    var genre_name: String? = null
}

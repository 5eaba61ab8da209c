package com.sy277.app.core.data.model.mainpage

import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.main.recommend.RecommendGenreVo

/**
 * A page of the games of a genre, with the server's genres.
 */
class FindGameListVo : BaseVo() {
    var data: DataBean? = null

    class DataBean {
        /**
         * Either list is null when the reply leaves it out.
         */
        var genre_list: List<RecommendGenreVo>? = null
        var list: List<GameInfoVo>? = null
    }
}

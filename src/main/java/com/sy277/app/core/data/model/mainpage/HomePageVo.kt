package com.sy277.app.core.data.model.mainpage

import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * A page of the home tab's games.
 */
class HomePageVo : BaseVo() {
    var data: DataBean? = null

    class DataBean {
        var list: List<GameInfoVo>? = null
    }
}

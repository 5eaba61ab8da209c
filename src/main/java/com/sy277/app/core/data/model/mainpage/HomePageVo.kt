package com.sy277.app.core.data.model.mainpage

import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.main.recommend.EnterVo
import com.sy277.v26.holder.H5DataVo

/**
 * A page of the home tab's games; the first also carries the menu and the H5 block.
 */
class HomePageVo : BaseVo() {
    var data: DataBean? = null

    class DataBean {
        /**
         * These are null when a page carries no menu or H5 block, so check before using them.
         */
        var enter: EnterVo? = null
        var h5: H5DataVo? = null
        var list: List<GameInfoVo>? = null
    }
}

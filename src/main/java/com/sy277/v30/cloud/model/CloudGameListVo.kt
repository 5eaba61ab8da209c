package com.sy277.v30.cloud.model

import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.core.data.model.game.VideoItemVo

/**
 * A page of the server's cloud games; the first page also carries the video cards.
 */
class CloudGameListVo : BaseVo() {
    var data: DataBean? = null

    /**
     * Both fields may be null. The fragment treats a null list as empty.
     */
    class DataBean {
        var video: VideoItemVo? = null
        var list: List<GameInfoVo>? = null
    }
}

package com.sy277.app.core.data.model.mainpage

import com.sy277.app.core.data.model.BaseVo
import com.sy277.v21.data.VideoItemBean

/**
 * A page of the video feed's games.
 */
class VideoListVo : BaseVo() {
    /**
     * This is null when the reply carries no data.
     */
    var data: List<VideoItemBean>? = null
}

package com.sy277.app1.model.game

import com.sy277.app.core.data.model.jump.AppJumpInfoBean

/** The head of the guides: pictures that lead somewhere. */
class GuideHeaderVo {
    var list: List<AppJumpInfoBean>? = null
}

/** A guide's title row; time in seconds. */
class GuideT {
    var author: String? = null
    var title: String? = null
    /**
     * Seconds, not milliseconds. Multiply by 1000 before treating it as a millisecond time.
     */
    var time: Long? = null
    var see: Int = 0
}

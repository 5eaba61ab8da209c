package com.sy277.app.core.data.model.coupon

import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.game.GameInfoVo

/** The coupon centre's sections, each with the games whose coupons it offers. */
class CouponCenterVo : BaseVo() {
    var data: List<Section>? = null

    class Section {
        /**
         * This is 0 when the reply gives no type.
         */
        var type: Int = 0
        var list: List<GameInfoVo>? = null
    }
}

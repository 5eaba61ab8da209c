package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.BaseVo

/** A limited-time discount event: its banner, its end (seconds) and its games. */
class LimitDiscountContainerVo : BaseVo() {
    var data: Container? = null

    class Container {
        var list: List<LimitDiscountContainerDataGameVo>? = null
        var pic_url: String? = null
        /**
         * The end time arrives as text, not a number.
         */
        var extend_endtime: String? = null
    }
}

/** A game of a limited-time discount event, with its flash price and its usual one. */
class LimitDiscountContainerDataGameVo {
    var gameid: Int = 0
    var game_type: Int = 0
    var gamename_a: String? = null
    var gameicon: String? = null
    var genre_str: String? = null
    /**
     * Both discounts default to 10, full price, so a missing value shows no discount: "10.0折" or
     * "优惠0%".
     */
    var discount: Float = 10f
    var flash_discount: Float = 10f
    var flash_type: String? = null
}

package com.sy277.app1.model.plus

/** The PLUS page: the plans, whether today's welfare is taken, the pay types and rates, and the user's membership. */
class PlusPageDataVo {
    var amount_arr: List<PlusCardInfo>? = null
    var get_ptb: Int? = null
    var pay_sort: ArrayList<Int>? = null
    var rate_arr: List<PlusRate>? = null
    var user_vip: PlusUserVip? = null
}

/** Coins for one unit of a currency. */
class PlusRate {
    var currency: String? = null
    var rate: Float? = null
}

/** Until when (unix seconds) the user is a member, and a member of the higher level. */
class PlusUserVip {
    /**
     * Unix seconds held in an Int. Widen to Long before multiplying by 1000 for milliseconds, or
     * the product overflows.
     */
    var endtime: Int? = null
    var endtime_vip: Int? = null
}

package com.sy277.v31.vip

import com.sy277.app1.model.plus.PlusCardInfo
import com.sy277.v31.toDate
import com.sy277.v31.toTime

/** The monthly-card page: the plans on sale, the user's card and whether today's coupon is taken. */
class VipPageVo(val card_list: List<PlusCardInfo>?, val vip_info: VipInfo?, val is_get: Int?)

/** The user's monthly card, valid until [endtime] (seconds). */
class VipInfo(val endtime: Long?) {
    /**
     * endtime is in seconds. VipVM multiplies it by 1000 before comparing it with the clock.
     */
    fun toTimeStr(): String = endtime.toDate()
}

/** An order for a plan, paid with [pay_str] through Alipay. */
class VipOrderVo(val order_id: String?, val pay_str: String?)

/** A purchase of the card: when, which card, and until when it runs. */
class VipRecordVo(val date: String, val time: String, val remarks: String?, val expire: String)

/** The claimed daily coupons. */
class GetDailyVo(val list: List<GetDailyDateVo>?)

/** A daily coupon claimed at [add_time] (seconds). */
class GetDailyDateVo(val add_time: Long?) {
    /**
     * Date and time of the same instant, joined by one space.
     */
    fun toTimeStr(): String = "${add_time.toDate()} ${add_time.toTime()}"
}

package com.sy277.app1.model.plus

import com.sy277.app.core.data.model.BaseVo

/** The member day: whether today is one, whether the user is a member, and the amount to claim. */
class PlusDayDataVo : BaseVo() {
    var data: PlusDayBean? = null
}

data class PlusDayBean(var vip_day: Int? = null, private val is_vip: Int? = null, var total: String? = null) {
    /**
     * The value is read through this function, since the property itself is private.
     */
    fun is_vip(): Int? = is_vip
}

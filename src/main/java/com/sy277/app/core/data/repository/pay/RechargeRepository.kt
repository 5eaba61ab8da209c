/*
 * Posts the recharge calls through BaseRepository, each under its own api name, with replies read
 * into the named classes.
 */
package com.sy277.app.core.data.repository.pay

import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.pay.StoreDataVo
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback

/**
 * Recharge calls: the pay data, an order, the pay-day bonus, the e-mail binding and the user's
 * own record.
 */
class RechargeRepository : BaseRepository() {

    fun payData(cb: OnBaseCallback<StoreDataVo>) {
        post("pay_data", mapOf(), StoreDataVo::class.java, cb)
    }

    fun paymentDaysPtb(cb: OnBaseCallback<BaseVo>) {
        post("payment_days_ptb", mapOf(), BaseVo::class.java, cb)
    }

    fun bindEmail(email: String, cb: OnBaseCallback<BaseVo>) {
        post("bind_email", mapOf("email" to email), BaseVo::class.java, cb)
    }

    fun userInfo(cb: OnBaseCallback<UserInfoVo>) {
        post("userinfo", mapOf(), UserInfoVo::class.java, cb)
    }

    /**
     * The caller picks both the fields and the reply class. fields sets api afterwards, so an api
     * key in params is replaced by pay, and uid and token are replaced too when logged in.
     */
    fun <T : BaseVo> pay(params: Map<String, Any?>, type: Class<T>, cb: OnBaseCallback<T>) {
        post("pay", params, type, cb)
    }
}

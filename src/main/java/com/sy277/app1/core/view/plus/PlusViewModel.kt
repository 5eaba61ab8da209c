/*
 * PlusViewModel issues three lottery requests through PlusRepository, each naming an api and the
 * BaseVo type the reply is read into, and hands on the caller's OnBaseCallback. PlusRepository's
 * post adds an empty parameter map and forwards to BaseRepository's four-argument post.
 */
package com.sy277.app1.core.view.plus

import android.app.Application
import com.mvvm.base.AbsViewModel
import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app1.model.plus.LotteryDoVo
import com.sy277.app1.model.plus.LotteryHistoryVo
import com.sy277.app1.model.plus.LotteryPageVo

/** The points lottery: its page, a draw, and the user's draws. */
class PlusViewModel(application: Application) : AbsViewModel<PlusRepository>(application) {

    fun lotteryData(cb: OnBaseCallback<LotteryPageVo>) = mRepository.post("lottery_data", LotteryPageVo::class.java, cb)

    fun lottery(cb: OnBaseCallback<LotteryDoVo>) = mRepository.post("lottery", LotteryDoVo::class.java, cb)

    fun lotteryHistory(cb: OnBaseCallback<LotteryHistoryVo>) = mRepository.post("lottery_history", LotteryHistoryVo::class.java, cb)
}

class PlusRepository : BaseRepository() {
    /**
     * mapOf() means none of the three calls sends parameters.
     */
    fun <T : com.sy277.app.core.data.model.BaseVo> post(api: String, type: Class<T>, cb: OnBaseCallback<T>) =
        post(api, mapOf(), type, cb)
}

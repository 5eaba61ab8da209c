package com.sy277.app1.model.plus

import com.sy277.app.core.data.model.BaseVo

/** The lottery page: the wheel's picture and the latest winners. */
class LotteryPageVo : BaseVo() {
    var data: DataBean? = null

    class DataBean(val lottery_pic: String?, val record_list: List<LotteryRecordVo>?)
}

/** A winner, as the bulletin shows it. */
class LotteryRecordVo(val username: String?, val reward: String?) {
    /**
     * A null name or reward prints as "null" in the bulletin, because Kotlin string templates
     * render null that way.
     */
    override fun toString(): String = "恭喜 $username 抽中 $reward"
}

/** A draw's result. */
class LotteryDoVo : BaseVo() {
    var data: LotteryRewardVo? = null
}

/** The prize drawn: its sector on the wheel (1..8), its kind ("integral", "ptb" or none) and amount. */
class LotteryRewardVo(val reward_id: Int, val type: String?, val amount: Int?)

/** The user's draws. */
class LotteryHistoryVo : BaseVo() {
    var data: List<LotteryHistoryDataVo>? = null
}

/** A draw: its prize and when (seconds). */
class LotteryHistoryDataVo(val reward: String?, val add_time: Long?)

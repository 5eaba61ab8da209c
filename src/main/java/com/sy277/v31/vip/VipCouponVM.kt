/*
 * Loads the daily coupon claim log from the API into a Compose snapshot list for the UI to read,
 * and shows a toast when the request fails.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sy277.jp.api.JPApiHelper
import com.sy277.jp.api.RR
import com.sy277.jp.api.isOk
import com.sy277.jp.ext.toast
import com.sy277.jp.vm.BaseJPVM

class VipCouponVM : BaseJPVM() {

    /**
     * Filled only by initData and starts empty.
     */
    val list: SnapshotStateList<GetDailyDateVo> = mutableStateListOf()

    suspend fun initData() {
        launch {
            val params = newMap()
            params["api"] = "get_daily_coupon_log"
            val rr: RR<GetDailyVo>? = JPApiHelper.apiCall(params)
            if (rr != null) {
                if (rr.isOk) {
                    // Clearing before addAll replaces the list on each reload rather than
                    // appending to it, and a null data or list leaves it empty.
                    list.clear()
                    list.addAll(rr.data?.list ?: arrayListOf())
                } else {
                    rr.msg?.let { toast(it) }
                }
            } else {
                toast("请求领券记录失败")
            }
        }
    }
}

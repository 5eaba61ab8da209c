/*
 * Loads the user's monthly-card purchase records into a Compose state list through the
 * vip_card_record call.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.mutableStateListOf
import com.sy277.jp.api.JPApiHelper
import com.sy277.jp.api.isOk
import com.sy277.jp.ext.toast
import com.sy277.jp.vm.BaseJPVM

/** The user's monthly-card purchases. */
class VipRecordVM : BaseJPVM() {

    val list = mutableStateListOf<VipRecordVo>()

    fun initData() {
        launch {
            val rr = JPApiHelper.apiCall<List<VipRecordVo>>(newMap().apply { put("api", "vip_card_record") })
            // On success the list is replaced, and null data gives an empty list. On failure or a
            // null reply the old rows stay, and a toast shows the server's message or a fixed
            // fallback.
            if (rr != null && rr.isOk) {
                list.clear()
                list.addAll(rr.data ?: listOf())
            } else {
                toast(rr?.msg ?: "请求开通记录失败")
            }
        }
    }
}

package com.sy277.v25.data

import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.db.DBUtils

/**
 * The accounts that logged in on this device, newest first.
 */
class AccountDBHelper {

    fun save(data: UserInfoVo.DataBean) {
        val box = DBUtils.getAccountBox()
        // Removes earlier entries for this uid, so each account appears once with its latest time.
        box.all.filter { it.uid == data.uid }.forEach { box.remove(it.id) }
        box.put(AccountInfo(uid = data.uid, username = data.username.orEmpty(), time = System.currentTimeMillis(), mobile = data.mobile.orEmpty()))
    }

    /** The newest account's name, or its mobile number when [isMobile]. */
    fun queryLastOne(isMobile: Boolean): String? = queryList(isMobile).firstOrNull()

    fun queryList(isMobile: Boolean): List<String> = DBUtils.getAccountBox().all
        .sortedByDescending { it.time }
        .map { if (isMobile) it.mobile else it.username }
        .filter { it.isNotEmpty() }
}

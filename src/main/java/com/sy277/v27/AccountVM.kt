package com.sy277.v27

import android.content.Context
import android.text.format.Formatter
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.glide.GlideModuleConfig
import com.sy277.app.model.UserInfoModel
import com.sy277.jp.api.JPApiHelper
import com.sy277.jp.api.RR
import com.sy277.jp.api.isOk
import com.sy277.jp.vm.BaseJPVM
import kotlinx.coroutines.launch
import java.io.File
import java.util.Base64

/**
 * The account page's state: the logged-in user's names, phone and ID, the app's version and the
 * picture cache's size; the nickname and the avatar change on the server.
 */
class AccountVM : BaseJPVM() {

    val user = mutableStateOf<UserInfoVo.DataBean?>(null)
    val mobile = mutableStateOf("")
    val realNameId = mutableStateOf("")
    val version = mutableStateOf("")
    val cacheSize = mutableStateOf("")
    val nick = mutableStateOf("")
    val icon = mutableStateOf("")
    val iconState = mutableStateOf(false)

    fun init() {
        version.value = AppUtils.getAppVersionName()
        freshSize()
    }

    fun initUser() {
        val u = UserInfoModel.getInstance().getUserInfo()
        user.value = u
        // The nickname falls back to the username, then to "".
        nick.value = u?.user_nickname ?: u?.username ?: ""
        mobile.value = u?.mobile ?: ""
        realNameId.value = u?.idcard ?: ""
        icon.value = u?.user_icon ?: ""
    }

    fun freshSize() {
        // Walks the whole Glide disk cache on the calling thread and sums regular files only. A
        // missing directory gives 0.
        val bytes = File(GlideModuleConfig.getGlideDiskCachePath(Utils.getApp())).walk().filter { it.isFile }.sumOf { it.length() }
        cacheSize.value = Formatter.formatFileSize(Utils.getApp(), bytes)
    }

    /** 检查更新: the installed app's version, read again. */
    fun getAppVersion(context: Context) {
        version.value = AppUtils.getAppVersionName(context.packageName)
    }

    fun modifyNickName(nickname: String) {
        update(newMap().apply { put("api", "modify_nickname"); put("nickname", nickname) })
    }

    /** Sends the picture to the server as the user's avatar; the loading dialog closes on the answer. */
    fun uploadUserIcon(file: File, activity: JPAccountActivity) {
        // The whole file is read into memory, and Base64 makes it about 4/3 as large; for example,
        // 3 MB becomes a 4 MB string.
        val data = Base64.getEncoder().encodeToString(file.readBytes())
        update(newMap().apply { put("api", "upload_icon"); put("icon", data) }) {
            // The dialog closes whatever the answer. iconState is only ever set true here, never
            // reset.
            activity.loadingComplete()
            if (it) iconState.value = true
        }
    }

    /** Posts the change; the server answers with the user's new record, which replaces the stored one. */
    private fun update(params: Map<String, String>, done: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            // A null r means no answer, and the toast then shows "网络异常".
            val r: RR<UserInfoVo.DataBean>? = JPApiHelper.apiCall(params)
            val u = r?.data
            if (r != null && r.isOk && u != null) {
                // The stored user is replaced first, so initUser reads the new record.
                UserInfoModel.getInstance().login(u)
                initUser()
                ToastT.success(r.msg ?: "")
            } else ToastT.error(r?.msg ?: "网络异常")
            // done gets false when r is null or not OK, and r.isOk otherwise, even when data is
            // null.
            done(r?.isOk == true)
        }
    }
}

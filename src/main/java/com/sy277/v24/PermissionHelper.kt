package com.sy277.v24

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.PermissionUtils
import com.sy277.app.BaseApp

object PermissionHelper {

    /** True when the app holds the permission. */
    fun checkP(permission: String): Boolean =
        ContextCompat.checkSelfPermission(BaseApp.mInstance, permission) == PackageManager.PERMISSION_GRANTED

    /** Runs granted once the app holds the permission, asking the user for it first if need be; else denied. */
    fun check(permission: String, granted: () -> Unit, denied: () -> Unit) {
        // The answer comes later, through granted or denied, not as a return value.
        PermissionUtils.permission(permission).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() = granted()

            override fun onDenied() = denied()
        }).request()
    }
}

package com.sy277.v24

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.sy277.app.BaseApp

object PermissionHelper {

    /** True when the app holds the permission. */
    fun checkP(permission: String): Boolean =
        ContextCompat.checkSelfPermission(BaseApp.mInstance, permission) == PackageManager.PERMISSION_GRANTED
}

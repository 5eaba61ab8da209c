/*
 * Checks whether WeChat is installed by asking the package manager for its package.
 */
package com.sy277.app.utils

import android.content.Context
import android.content.pm.PackageManager

object BTUtils {

    /** WeChat is installed. */
    @JvmStatic
    fun isWeiXinAvailable(context: Context): Boolean = try {
        // A missing package throws NameNotFoundException, which is turned into false.
        context.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

// Stand-in for the Shortcut library (not served): whether the launcher lets this app pin shortcuts.
package com.muugi.shortcut.setting

import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat

object ShortcutPermission {
    const val PERMISSION_GRANTED = 0
    const val PERMISSION_DENIED = -1

    @JvmStatic
    fun check(context: Context): Int =
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) PERMISSION_GRANTED else PERMISSION_DENIED
}

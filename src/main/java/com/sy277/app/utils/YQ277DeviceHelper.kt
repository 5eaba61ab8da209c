package com.sy277.app.utils

import android.content.Context
import com.github.gzuliyujiang.oaid.DeviceIdentifier

/**
 * The device's ids as the app reports them.
 */
object YQ277DeviceHelper {

    /**
     * Whatever the library returns is passed on unchanged.
     */
    @JvmStatic
    fun getDeviceIMEI(context: Context): String = DeviceIdentifier.getIMEI(context)
}

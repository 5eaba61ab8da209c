package com.sy277.v33.utils

import android.os.Build
import android.provider.Settings
import com.sy277.app.BaseApp
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * The ids that tell this device apart, for the analytics reports.
 */
object DeviceUtils {

    /** The vendors' advertising id (OAID) and Google's (GAID) come from services this device lacks: empty. */
    @JvmStatic
    fun getOaID(): String = ""

    /**
     * Always empty, like the OAID above.
     */
    @JvmStatic
    fun getGaID(): String = ""

    /**
     * ANDROID_ID, or an empty string when the setting returns null.
     */
    @JvmStatic
    fun getAndroidID(): String =
        Settings.Secure.getString(BaseApp.instance().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** A random id made on first use and kept. */
    @JvmStatic
    fun getGuID(): String = MMKV.defaultMMKV().decodeString("DEVICE_GUID", null)
        ?: UUID.randomUUID().toString().also { MMKV.defaultMMKV().encode("DEVICE_GUID", it) }

    /** An id made from the hardware's build values: the same for devices of one model and build. */
    @JvmStatic
    fun getLocalID(): String =
        UUID.nameUUIDFromBytes("${Build.BOARD}${Build.BRAND}${Build.DEVICE}${Build.HARDWARE}${Build.MODEL}${Build.PRODUCT}".toByteArray()).toString()

    /**
     * Build.ID names the system build rather than the device, so many devices share it.
     */
    @JvmStatic
    fun getBuildID(): String = Build.ID
}

package com.sy277.v28.utils

/**
 * Tells HarmonyOS apart from other Android systems.
 */
object HarmonyOsUtils {
    fun isHarmonyOs(): Boolean = try {
        // If the class or method is missing, the exception makes the answer false.
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx)?.toString(), ignoreCase = true)
    } catch (e: Exception) {
        false
    }
}

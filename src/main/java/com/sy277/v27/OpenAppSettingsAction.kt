/*
 * Opens the system app details settings page for this app.
 */
package com.sy277.v27

import com.blankj.utilcode.util.AppUtils

private class OpenAppSettingsAction() : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        AppUtils.launchAppDetailsSettings()
    }
}

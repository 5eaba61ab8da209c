/*
 * Requests the CAMERA permission group through PermissionUtils without a result callback.
 */
package com.sy277.v27

import com.blankj.utilcode.util.PermissionUtils

private class RequestCameraPermissionAction() : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        PermissionUtils.permission(*arrayOf<String>("CAMERA")).request()
    }
}

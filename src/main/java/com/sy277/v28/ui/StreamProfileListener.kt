/*
 * Receives the stream engine's clarity-change results and shows them as toasts.
 */
package com.sy277.v28.ui

import com.hjq.toast.Toaster
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.volcengine.cloudphone.apiservice.StreamProfileChangeCallBack

/**
 * Reports the outcome of a clarity switch.
 */
class StreamProfileListener(private val activity: HSCloudGameActivity) : StreamProfileChangeCallBack {
    override fun onVideoStreamProfileChange(isSuccess: Boolean, from: Int, to: Int) {
        // When isSuccess is false nothing is shown here; error messages come only through onError.
        if (isSuccess) Toaster.show(activity.getString(R.string.cloud_clarity_changed))
    }

    override fun onError(code: Int, msg: String) {
        // Shows the engine's message as it is; the code is not shown.
        ToastT.error(msg)
    }
}

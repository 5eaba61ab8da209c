/*
 * Click handler that records a cancellation error, then reports authorization failure.
 */
package com.sy277.sdk.auth

class AuthPageCancelAction(private val activity: YqSDKAuthActivity) : () -> Unit {

    override fun invoke() {
        activity.vm.error.value = "授权失败 : 取消授权"
        activity.authFailure()
    }
}

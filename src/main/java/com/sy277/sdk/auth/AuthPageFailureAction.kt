/*
 * Callback that forwards an invocation to the activity's authFailure handler.
 */
package com.sy277.sdk.auth

internal class AuthPageFailureAction(private val activity: YqSDKAuthActivity) : () -> Unit {
    override fun invoke() {
        activity.authFailure()
    }
}

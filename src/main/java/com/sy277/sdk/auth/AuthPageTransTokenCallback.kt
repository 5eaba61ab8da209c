/*
 * Receives the transToken result code and data and passes both unchanged to the activity's
 * authSuccess.
 */
package com.sy277.sdk.auth

internal class AuthPageTransTokenCallback(private val activity: YqSDKAuthActivity) :
    (Int, String) -> Unit {
    override fun invoke(code: Int, data: String) {
        activity.authSuccess(code, data)
    }
}

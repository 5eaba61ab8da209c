/*
 * Calls the view model's transToken and hands the result to AuthPageTransTokenCallback.
 */
package com.sy277.sdk.auth

internal class AuthPageTransTokenAction(private val activity: YqSDKAuthActivity) : () -> Unit {
    override fun invoke() {
        activity.vm.transToken(AuthPageTransTokenCallback(activity))
    }
}

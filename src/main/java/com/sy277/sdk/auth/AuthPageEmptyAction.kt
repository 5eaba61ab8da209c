/*
 * A no-op () -> Unit for action slots that must do nothing.
 */
package com.sy277.sdk.auth

internal object AuthPageEmptyAction : () -> Unit {
    override fun invoke() {

    }
}

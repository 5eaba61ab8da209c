/*
 * Wraps another () -> Unit and runs it when invoked, with no behaviour of its own.
 */
package com.sy277.sdk.auth

internal class CenterSolidButtonAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}

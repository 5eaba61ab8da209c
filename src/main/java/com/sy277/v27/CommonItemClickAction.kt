/*
 * Wraps an optional click callback and does nothing when it is null.
 */
package com.sy277.v27

private class CommonItemClickAction(
    private val action: (() -> kotlin.Unit)?,
) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        action?.invoke()
    }
}

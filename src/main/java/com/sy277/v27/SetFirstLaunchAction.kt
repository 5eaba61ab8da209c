/*
 * Sets JPAccountActivity.isFirst to true, which switches OnCreateContent to AccountSafe.
 */
package com.sy277.v27

private class SetFirstLaunchAction() : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        JPAccountActivity.isFirst.value = true
    }
}

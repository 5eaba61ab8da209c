/*
 * A back action as a plain function object; calling it goes back through AppNav.
 */
package com.sy277.v31.vip

import com.sy277.v31.route.AppNav

internal object VipRecordBack : () -> Unit {
    override fun invoke() {
        AppNav.back()
    }
}

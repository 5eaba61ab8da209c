package com.sy277.v31.vip

import com.sy277.v31.route.AppNav

/**
 * When invoked, calls AppNav.to with PageVipRecord.route to open that page.
 */
object VipRecordNavigation : () -> Unit {
    override fun invoke() {
        AppNav.to(PageVipRecord.route)
    }
}

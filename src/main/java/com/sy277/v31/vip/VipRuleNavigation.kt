package com.sy277.v31.vip

import com.sy277.v31.route.AppNav

/**
 * When invoked, calls AppNav.to with PageVipRule.route to open that page.
 */
object VipRuleNavigation : () -> Unit {
    override fun invoke() {
        AppNav.to(PageVipRule.route)
    }
}

package com.sy277.app.core.view.coupon

import com.sy277.app1.core.view.game.NewGameCouponFragment

/** 领券中心, the coupon list of [NewGameCouponFragment]. */
class CouponFragment : NewGameCouponFragment() {

    companion object {
        fun newInstance(isGame: Boolean) = CouponFragment()
    }
}

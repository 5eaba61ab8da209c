package com.sy277.app.core.view.coupon

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

class CouponFragment : TitlePageFragment() {
    override val titleRes = R.string.enter_coupon

    companion object {
        fun newInstance(isGame: Boolean) = CouponFragment()
    }
}

package com.sy277.app.core.view.game

import android.os.Bundle
import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

/**
 * The game's coupons page (its title, for the route that opens it).
 */
class GameCouponListFragment : TitlePageFragment() {
    override val titleRes: Int get() = R.string.youxidaijinquan

    companion object {
        /**
         * The game id is stored as an Int under "gameid".
         */
        @JvmStatic
        fun newInstance(gameid: Int): GameCouponListFragment =
            GameCouponListFragment().apply { arguments = Bundle().apply { putInt("gameid", gameid) } }
    }
}

package com.sy277.app.core.view.user.welfare

import android.os.Bundle
import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

/**
 * The user's gift cards page (its title, for the route that opens it).
 */
class GameWelfareFragment : TitlePageFragment() {
    /**
     * The title alone identifies this page; the type argument rides along in the bundle.
     */
    override val titleRes: Int get() = R.string.wodelibao

    companion object {
        @JvmStatic
        fun newInstance(type: Int): GameWelfareFragment =
            GameWelfareFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}

/*
 * A titled page whose title is the zk01_youxi string.
 */
package com.sy277.v31.vip

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

class Zk01GameListFragment : TitlePageFragment() {
    override val titleRes = R.string.zk01_youxi
}

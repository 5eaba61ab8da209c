/*
 * A titled page whose title is the R.string.action_integral text.
 */
package com.sy277.app.core.view.community.integral

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

class CommunityIntegralMallFragment : TitlePageFragment() {
    override val titleRes = R.string.action_integral
}

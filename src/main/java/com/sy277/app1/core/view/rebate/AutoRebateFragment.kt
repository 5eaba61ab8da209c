/*
 * A titled page whose title is the enter_rebate string resource.
 */
package com.sy277.app1.core.view.rebate

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

class AutoRebateFragment : TitlePageFragment() {
    override val titleRes = R.string.enter_rebate
}

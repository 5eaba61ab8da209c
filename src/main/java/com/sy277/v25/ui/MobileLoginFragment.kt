/*
 * A TitlePageFragment page that sets only its title resource.
 */
package com.sy277.v25.ui

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

class MobileLoginFragment : TitlePageFragment() {
    override val titleRes = R.string.shoujihaodenglu
}

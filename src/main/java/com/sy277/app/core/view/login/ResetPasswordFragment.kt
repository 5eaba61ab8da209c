/*
 * A titled page that supplies only its heading string to the base page.
 */
package com.sy277.app.core.view.login

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

class ResetPasswordFragment : TitlePageFragment() {
    override val titleRes = R.string.zhaohuimima
}

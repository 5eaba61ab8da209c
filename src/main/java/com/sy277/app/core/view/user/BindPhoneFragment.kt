package com.sy277.app.core.view.user

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

/** 绑定手机: the page the account screen opens. */
class BindPhoneFragment : TitlePageFragment() {
    /**
     * Only the title is set here; the body comes from TitlePageFragment.
     */
    override val titleRes = R.string.bangdingshouji

    companion object {
        fun newInstance(isBind: Boolean, mobile: String) = BindPhoneFragment()
    }
}

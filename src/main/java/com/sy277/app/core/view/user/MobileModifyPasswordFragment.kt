package com.sy277.app.core.view.user

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

/** 修改密码: the page the account screen opens. */
class MobileModifyPasswordFragment : TitlePageFragment() {
    /**
     * Only the title is set here; the rest comes from TitlePageFragment.
     */
    override val titleRes = R.string.xiugaimima

    companion object {
        fun newInstance() = MobileModifyPasswordFragment()
    }
}

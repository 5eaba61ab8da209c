package com.sy277.v22.ui

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

/** 账号注销: the page the account screen opens. */
class DestroyUserFragment : TitlePageFragment() {
    /**
     * A page whose only own part is its title; the rest comes from TitlePageFragment.
     */
    override val titleRes: Int = R.string.zhanghaozhuxiao
}

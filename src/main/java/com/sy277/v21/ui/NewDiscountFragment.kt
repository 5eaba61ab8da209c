package com.sy277.v21.ui

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

class NewDiscountFragment : TitlePageFragment() {
    override val titleRes = R.string.enter_discount
}

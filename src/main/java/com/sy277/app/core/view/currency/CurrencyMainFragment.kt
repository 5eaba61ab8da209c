package com.sy277.app.core.view.currency

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

/** The currency page (its title, for the route that opens it). */
class CurrencyMainFragment : TitlePageFragment() {
    /**
     * Only the title is set here; the page itself is TitlePageFragment's.
     */
    override val titleRes: Int get() = R.string.pay_currency_title
}

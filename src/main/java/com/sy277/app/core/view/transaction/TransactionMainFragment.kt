/*
 * A titled page that only gives the base page its heading string.
 */
package com.sy277.app.core.view.transaction

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

class TransactionMainFragment : TitlePageFragment() {
    override val titleRes = R.string.enter_transaction
}

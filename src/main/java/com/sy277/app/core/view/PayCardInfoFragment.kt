package com.sy277.app.core.view

import android.os.Bundle
import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment
import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * The purchasable gift card's page (its title, for the route that opens it).
 */
class PayCardInfoFragment : TitlePageFragment() {
    /**
     * Only the title is set here; the page itself is TitlePageFragment's.
     */
    override val titleRes: Int get() = R.string.goumailibao

    /**
     * putSerializable compiles here because CardlistBean is Serializable, and the card is stored
     * under "bean".
     */
    companion object {
        @JvmStatic
        fun newInstance(bean: GameInfoVo.CardlistBean): PayCardInfoFragment =
            PayCardInfoFragment().apply { arguments = Bundle().apply { putSerializable("bean", bean) } }
    }
}

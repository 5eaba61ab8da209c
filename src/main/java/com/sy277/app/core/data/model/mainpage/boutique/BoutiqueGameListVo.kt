package com.sy277.app.core.data.model.mainpage.boutique

import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.game.GameInfoVo

/** A game of a ranked or picked list. */
class BoutiqueGameVo : GameInfoVo()

class BoutiqueGameListVo {
    var list: List<BoutiqueGameVo>? = null
}

/** The server's reply holding such a list. */
class BoutiqueGameListDataVo : BaseVo() {
    var data: BoutiqueGameListVo? = null
}

package com.sy277.app.core.data.model.mainpage.boutique

import com.sy277.app.core.data.model.BaseVo

/**
 * The games of a boutique list, carried as the reply's data.
 */
class BoutiqueGameListVo {
    var list: List<BoutiqueGameVo>? = null
}

/** The server's reply holding such a list. */
class BoutiqueGameListDataVo : BaseVo() {
    var data: BoutiqueGameListVo? = null
}

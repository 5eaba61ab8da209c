package com.sy277.app.core.data.model.mainpage.boutique

import com.sy277.app.core.data.model.game.GameInfoVo

/** A game of a boutique (picked) list. */
class BoutiqueGameVo : GameInfoVo()

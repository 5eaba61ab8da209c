package com.sy277.app1

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sy277.app.core.data.model.InitDataVo
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo
import com.sy277.app.core.data.model.splash.SplashVo
import com.sy277.app1.model.main.recommend.ReserveData
import java.util.Locale

/**
 * App-wide state that the server's start data sets and the screens read.
 */
object AppModel {
    var headerTheme: SplashVo.AppStyleVo.HeaderInfo? = null
    var extendMenu: List<InitDataVo.MenuItem>? = null

    /** The booking list's days and games as last loaded or changed. */
    val reserveData: MutableList<ReserveData> = mutableListOf()

    /** 本周新游: this week's new games, ranked; the new-games screen loads it. */
    val YZRMXY: MutableState<BoutiqueGameListVo?> = mutableStateOf(null)

    /** Cloud play is offered on the game detail page. */
    var cloudGameControl: Boolean = true

    /** Changes when a monthly card is paid: the card's page reloads. */
    val vipPayFresh = mutableIntStateOf(0)

    /** The device is set to mainland China: the CN build's screens and formats apply. */
    fun isCN(): Boolean = Locale.getDefault().country.equals("CN", ignoreCase = true)
}

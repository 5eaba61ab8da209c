package com.sy277.app1

import com.sy277.app.core.data.model.InitDataVo
import com.sy277.app.core.data.model.splash.SplashVo

/**
 * App-wide state that the server's start data sets and the screens read.
 */
object AppModel {
    var headerTheme: SplashVo.AppStyleVo.HeaderInfo? = null
    var extendMenu: List<InitDataVo.MenuItem>? = null
}

package com.sy277.app

/**
 * Build values of the app; the application class sets them at start.
 */
object AppBuildConfig {
    /**
     * These defaults hold until the application class sets them; anything read earlier sees "",
     * false or 0.
     */
    var WX_APP_ID = ""
    var QQ_APP_ID = ""
    var APP_UPDATE_ID = ""
    var IS_PACKAGE_STORE = false
    var DEBUG = false
    var IS_REMOVE_P99 = false
    var IS_PACKAGE_VIVO = false
    var APPLICATION_ID = ""
    var VERSION_CODE = 0
    var IS_GLOBAL_APP = false
    var VERSION_NAME = ""
    var MILU = false

    /** True unless the build is a customised (zdy) package; none of the given builds is. */
    var NOT_ZDY_APP = true
}

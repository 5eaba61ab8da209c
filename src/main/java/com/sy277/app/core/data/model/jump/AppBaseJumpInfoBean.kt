package com.sy277.app.core.data.model.jump

/**
 * Where a tap leads: the kind of page and its parameters.
 */
open class AppBaseJumpInfoBean(var page_type: String? = null, var param: ParamBean? = null) {
    /**
     * Fields the param leaves out keep these non-null defaults, with 0 for the ids.
     */
    class ParamBean {
        var game_type: Int = 0
        var gameid: Int = 0
        var target_url: String = ""
        var game_list_id: Int = 0
        var newsid: String = ""
    }
}

package com.sy277.app.core.data.model.version

import com.sy277.app.core.data.model.BaseVo

/** The app's newest version: its code, where to get it, whether it is forced, and what it changes. */
class VersionVo : BaseVo() {
    var data: DataBean? = null

    class DataBean {
        /**
         * vercode and isforce are 0 when the reply leaves them out.
         */
        var vercode = 0
        var appdir: String? = null
        var isforce = 0
        var updateContent: String? = null
    }
}

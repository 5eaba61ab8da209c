package com.sy277.app.core.data.model.banner

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean

/** A banner picture and where a tap on it leads. */
class BannerVo {
    var pic: String? = null
    var page_type: String? = null
    var param: AppBaseJumpInfoBean.ParamBean? = null

    /**
     * This builds a new bean on each read. Setting its page_type or param leaves this banner's own
     * fields unchanged, though the param object is shared.
     */
    val jumpInfo: AppBaseJumpInfoBean
        get() = AppBaseJumpInfoBean(page_type, param)
}

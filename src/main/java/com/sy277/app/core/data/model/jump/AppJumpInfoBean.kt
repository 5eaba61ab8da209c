package com.sy277.app.core.data.model.jump

/** A jump shown as a picture. */
class AppJumpInfoBean : AppBaseJumpInfoBean() {
    /**
     * The picture shown for the jump. page_type and param come from the base class.
     */
    var pic: String? = null
}

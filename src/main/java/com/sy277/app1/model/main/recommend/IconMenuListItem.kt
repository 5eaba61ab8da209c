package com.sy277.app1.model.main.recommend

/**
 * A home menu entry: its id picks the screen it opens; a pic (else the bundled icon) and a title.
 */
class IconMenuListItem(var menu_id: Int? = null, var title: String? = null) {
    /**
     * Not a constructor parameter; set it after creating the item.
     */
    var pic: String? = null
}

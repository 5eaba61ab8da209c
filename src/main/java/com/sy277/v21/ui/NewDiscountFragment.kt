package com.sy277.v21.ui

import com.sy277.app1.core.view.game.LimitDiscountFragment

/** The 限时折扣 menu entry's page: the limited-time discount page, on the current event. */
typealias NewDiscountFragment = LimitDiscountFragment

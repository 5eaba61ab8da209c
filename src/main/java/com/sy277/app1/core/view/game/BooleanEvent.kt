package com.sy277.app1.core.view.game

/** The gift-card tab's choice: true for the normal cards, false for the purchasable ones. */
class BooleanEvent(val isNormal: Boolean)

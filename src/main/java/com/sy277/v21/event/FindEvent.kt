package com.sy277.v21.event

/** Asks the main screen to show the 发现 tab (on the page and genre set before). */
class FindEvent

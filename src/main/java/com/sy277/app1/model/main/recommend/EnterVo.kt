package com.sy277.app1.model.main.recommend

/**
 * One row of the home menu's entries.
 */
class EnterVo(var data: List<IconMenuListItem>? = null)

package com.sy277.app1.model.main.recommend

/** A search entry the operators set up: its names, picture and the link it opens. */
data class ZDYItem(
    val zdy_name: String? = null,
    val zdy_name2: String? = null,
    val zdy_genre_name: String? = null,
    val zdy_des: String? = null,
    val pic: String? = null,
    val jump_target: String? = null,
)

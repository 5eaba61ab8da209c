package com.sy277.v28.model

/**
 * A cloud game's details: its screen rotation, "portrait" or "landscape".
 */
data class CloudGameDetailResultGameInfo(val game_rotation: String?)

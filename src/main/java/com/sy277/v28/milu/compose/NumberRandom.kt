package com.sy277.v28.milu.compose

import kotlin.random.Random

/** A number of players for a game, the same each time for the same name. */
object NumberRandom {
    /**
     * Seeded by the name's hash, so the number runs from 1000 to 99999 and never reaches 100000.
     */
    fun getNumStr(name: String): String = "${Random(name.hashCode()).nextInt(1000, 100000)}人在玩"
}

package com.sy277.v26.widget

/**
 * Click handler that selects a rank tab (0, 1 or 2) and reports it, as RankTabLayout's own tabs do.
 */
internal open class RankTabClick(private val layout: RankTabLayout, private val position: Int) : () -> Unit {
    override fun invoke() {
        // The shared index is set before onChange, so the layout already sees the new value when
        // it is told.
        RankTabLayout.index.value = position
        layout.onChange(position)
    }
}

/**
 * Positions 0, 1 and 2 are the first, middle and last tab of the bar.
 */
internal class NewRankTabClick(layout: RankTabLayout) : RankTabClick(layout, 0)

internal class HotRankTabClick(layout: RankTabLayout) : RankTabClick(layout, 1)

internal class WelfareRankTabClick(layout: RankTabLayout) : RankTabClick(layout, 2)

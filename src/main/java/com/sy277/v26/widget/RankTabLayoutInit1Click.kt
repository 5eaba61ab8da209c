package com.sy277.v26.widget

/**
 * Click handler that selects a rank tab (0, 1 or 2) and reports it, as RankTabLayout's own tabs do.
 */
internal open class RankTabLayoutInit1Click(private val layout: RankTabLayout, private val position: Int) : () -> Unit {
    override fun invoke() {
        RankTabLayout.index.value = position
        layout.onChange(position)
    }
}

internal class RankTabLayoutInit1Click1(layout: RankTabLayout) : RankTabLayoutInit1Click(layout, 0)

internal class RankTabLayoutInit1Click4(layout: RankTabLayout) : RankTabLayoutInit1Click(layout, 1)

internal class RankTabLayoutInit1Click7(layout: RankTabLayout) : RankTabLayoutInit1Click(layout, 2)

/*
 * Click handler that passes true to the given layout's onChange method.
 */
package com.sy277.v26.widget

internal class ReportHot(private val layout: XYTabLayout) : () -> Unit {
    override fun invoke() {
        layout.onChange(true)
    }
}

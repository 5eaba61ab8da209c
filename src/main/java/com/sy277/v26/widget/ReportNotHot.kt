/*
 * Click handler that passes false to the given layout's onChange method.
 */
package com.sy277.v26.widget

internal class ReportNotHot(private val layout: XYTabLayout) : () -> Unit {
    override fun invoke() {
        layout.onChange(false)
    }
}

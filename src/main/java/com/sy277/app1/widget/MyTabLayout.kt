/*
 * Builds a horizontal row of text tabs from a string array and restyles tabs on click. setTabs
 * creates one text view per label, giving the view at index the select color, size and bold flag
 * and every other view the normal ones. lastAtv holds the current selection so the next click can
 * return it to normal style. Style fields set after setTabs affect only later clicks, not the
 * initial look.
 */
package com.sy277.app1.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ScreenUtils

class MyTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var mContext: Context

    /**
     * Position styled as selected when setTabs builds the views; clicks never update it.
     */
    var index = 0

    /**
     * Null until setTabs runs, and stays null if index is outside the array.
     */
    var lastAtv: AppCompatTextView? = null

    var isSpaceAverage = false
    var selectColor = -0x1
    var normalColor = -0x1
    var selectTextSize = 17
    var normalTextSize = 14
    var selectFontBold = true
    var normalFontBold = false

    var space = 40
    var indicatorShow = true
    var indicatorColor = Color.parseColor("#66ffffff")
    var indicatorHeight = 3

    var selectPaint = Paint()

    var datas = arrayOf<String>()

    init {
        mContext = context
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setTabs(array: Array<String>) {
        val density = ScreenUtils.getScreenDensity()
        this.datas = array

        for (i in array.indices) {
            val tabName = array[i]
            val atv = AppCompatTextView(mContext)
            atv.text = tabName
            // 10 dp of horizontal padding, e.g. 30 px at density 3.
            val p = (10 * density).toInt()
            atv.setPadding(p, 0, p, 0)

            if (i == index) {
                // The selected tab is disabled so it cannot be clicked again
                atv.isEnabled = false
                atv.setTextColor(selectColor)
                atv.paint.isFakeBoldText = selectFontBold
                atv.textSize = selectTextSize.toFloat()
                lastAtv = atv
            } else {
                atv.setTextColor(normalColor)
                atv.paint.isFakeBoldText = normalFontBold
                atv.textSize = normalTextSize.toFloat()
            }

            atv.setOnClickListener {
                atv.isEnabled = false
                atv.setTextColor(selectColor)
                atv.paint.isFakeBoldText = selectFontBold
                atv.textSize = selectTextSize.toFloat()
                // Return the previously selected tab to normal style and make it clickable again.
                lastAtv?.isEnabled = true
                lastAtv?.setTextColor(normalColor)
                lastAtv?.paint?.isFakeBoldText = normalFontBold
                lastAtv?.textSize = normalTextSize.toFloat()
                lastAtv = atv
            }

            addView(atv)
        }
    }
}

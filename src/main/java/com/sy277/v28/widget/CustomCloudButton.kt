/*
 * Styles a text view as the cloud-play button in code and passes its taps to a CustomButtonEvent.
 */
package com.sy277.v28.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.sy277.app.R

/**
 * The detail page's cloud-play button.
 */
class CustomCloudButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundResource(R.color.main)
        setText(R.string.yunwan)
    }

    /**
     * Replaces any earlier click listener. The event runs on every tap.
     */
    fun setOnEvent(event: CustomButtonEvent) = setOnClickListener { event.onEvent() }
}

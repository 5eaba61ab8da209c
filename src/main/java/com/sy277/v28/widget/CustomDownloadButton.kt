package com.sy277.v28.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.sy277.app.R

/**
 * The detail page's download button: its label over a bar that fills with the download's progress.
 */
class CustomDownloadButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val bar = ColorDrawable(ContextCompat.getColor(context, R.color.main))
    private val clip = ClipDrawable(bar, Gravity.START, ClipDrawable.HORIZONTAL)

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = LayerDrawable(arrayOf(ColorDrawable(ContextCompat.getColor(context, R.color.color_cccccc)), clip))
        // Starts full, so the button shows a solid bar until a download reports its progress.
        setProgress(100)
    }

    /** The bar's fill, 0 to 100. */
    fun setProgress(progress: Int) {
        // ClipDrawable levels run from 0 to 10000, so 42 percent becomes level 4200. Values
        // outside 0..100 are clamped first.
        clip.level = progress.coerceIn(0, 100) * 100
    }

    fun setOnClick(event: CustomButtonEvent) = setOnClickListener { event.onEvent() }

    /** Whether this is the page's main button (else the cloud button beside it is). */
    fun init(main: Boolean) {
        // Only the bar's color changes here. The clip and its current level stay as they are.
        bar.color = ContextCompat.getColor(context, if (main) R.color.main else R.color.color_60a7ff)
    }
}

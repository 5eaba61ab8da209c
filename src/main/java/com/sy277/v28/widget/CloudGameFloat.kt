/*
 * Builds the floating menu in code: a handle TextView above a column that holds three clarity
 * items, a shortcut item and an exit item. Taps reach the screen through the CGFCallback given to
 * setCb; taps made before setCb do nothing. The handle toggles the column, collect hides it, and
 * netQuality rewrites the handle's label.
 */
package com.sy277.v28.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sy277.app.R

/**
 * The in-game floating menu: a handle showing the network delay, which opens the clarity choices,
 * the desktop shortcut and the exit.
 */
class CloudGameFloat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * What the screen does for each menu item. onStreamChange gets the clarity's position, counted
     * from 1.
     */
    interface CGFCallback {
        fun onStreamChange(profileId: Int)
        fun onExit()
        fun onLauncher()
    }

    private var cb: CGFCallback? = null
    /**
     * handle and menu must stay declared above init, since initialisers run in order and init adds
     * both views.
     */
    private val handle = item(context.getString(R.string.cloud_menu)) { toggle() }
    private val menu = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.cloud_float)
        addView(handle)
        // A profile id is the list position plus one: the first clarity string sends 1 and the
        // third sends 3.
        listOf(R.string.cloud_clarity_1, R.string.cloud_clarity_2, R.string.cloud_clarity_3).forEachIndexed { i, res ->
            menu.addView(item(context.getString(res)) { cb?.onStreamChange(i + 1) })
        }
        menu.addView(item(context.getString(R.string.cloud_launcher)) { cb?.onLauncher() })
        menu.addView(item(context.getString(R.string.cloud_exit)) { cb?.onExit() })
        addView(menu)
    }

    fun setCb(cb: CGFCallback) {
        this.cb = cb
    }

    /** Shows the delay the stream measured, in milliseconds. */
    fun netQuality(delay: Long) {
        // The label is rebuilt from the resource each time, so a new reading replaces the old one;
        // a delay of 45 shows the menu text followed by "45ms".
        handle.text = context.getString(R.string.cloud_menu) + " ${delay}ms"
    }

    /** Folds the menu back into its handle. */
    fun collect() {
        menu.visibility = View.GONE
    }

    private fun toggle() {
        // The menu starts visible, so the first tap on the handle folds it.
        menu.visibility = if (menu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun item(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(0xFFFFFFFF.toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // Converts 8dp to pixels; at a density of 2.0 this is 16px on each side.
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setOnClickListener { onClick() }
    }
}

/*
 * Builds the row in code: a 56dp icon, then a column with a one-line name and a one-line kind,
 * both made by text. setData fills the views from a GameInfoVo and must be called again for each
 * game shown.
 */
package com.sy277.v30.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.glide.GlideLoadHelper

/**
 * A game's icon, name and kind, as a row of the game lists shows them.
 */
class GameInfoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Pixels per dp, used to turn the sizes below into pixels.
     */
    private val dp = resources.displayMetrics.density
    private val icon = ImageView(context)
    private val name = text(15f, R.color.c2)
    private val kind = text(12f, R.color.c6)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon, LayoutParams((56 * dp).toInt(), (56 * dp).toInt()))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding((10 * dp).toInt(), 0, 0, 0)
            addView(name)
            addView(kind)
        })
    }

    fun setData(vo: GameInfoVo) {
        GlideLoadHelper.loadBTPortrait(vo.gameicon, icon)
        name.text = vo.gamename_a
        // Drops an empty or null gamename_b and a null genre_str, then joins the rest with two
        // spaces. For example, "Remake" and "RPG" give "Remake  RPG", while an empty gamename_b
        // gives just "RPG".
        kind.text = listOfNotNull(vo.gamename_b?.takeIf { it.isNotEmpty() }, vo.genre_str).joinToString("  ")
    }

    private fun text(sp: Float, color: Int) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        // Context.getColor(int) needs API 23 or higher.
        setTextColor(context.getColor(color))
        maxLines = 1
    }
}

/*
 * Takes over vertical drags that start on a CloudGameFloat child. On down it picks the float under
 * the finger, and it takes the gesture once the finger moves past touch slop. onTouchEvent then
 * works out the float's new top, passes it to each registered callback, and saves it in MMKV on
 * release. The layout moves nothing itself; the callbacks must apply the margin.
 */
package com.sy277.v28.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import com.tencent.mmkv.MMKV

/**
 * The cloud-game screen's root: lets the user drag its floating menu up and down, tells each
 * callback the menu's new top margin, and keeps the last one for the next game.
 */
class DragLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val callbacks = mutableListOf<(Int) -> Unit>()
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var target: CloudGameFloat? = null
    private var downY = 0f
    private var startTop = 0
    private var dragTop = 0

    fun addCallback(cb: (Int) -> Unit) {
        callbacks += cb
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only direct children that are CloudGameFloat count; if floats overlap, the one
                // with the lowest index wins.
                target = (0 until childCount).map { getChildAt(it) }.filterIsInstance<CloudGameFloat>()
                    .firstOrNull { ev.x >= it.left && ev.x < it.right && ev.y >= it.top && ev.y < it.bottom }
                downY = ev.y
                startTop = target?.top ?: 0
            }
            // Moves shorter than the slop stay with the float, so its items can still be clicked.
            MotionEvent.ACTION_MOVE -> return target != null && Math.abs(ev.y - downY) > slop
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // With no target from the down event, touches get RelativeLayout's usual handling.
        val t = target ?: return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // The top is clamped so the float stays inside the layout. With startTop 100, a
                // 50px drag up gives 50, and a 300px drag up gives -200, which is clamped to 0. If
                // the float is taller than the layout, the upper bound is 0.
                dragTop = (startTop + (ev.y - downY).toInt()).coerceIn(0, (height - t.height).coerceAtLeast(0))
                callbacks.forEach { it(dragTop) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Stores the last top under this key on release or cancel, then clears the target
                // so the next touch starts fresh.
                MMKV.defaultMMKV().putInt("CG_DRAG_VIEW_ALIGN_RIGHT", dragTop)
                target = null
            }
        }
        return true
    }
}

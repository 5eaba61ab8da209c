/*
 * Hosts a Compose UI inside a FrameLayout. It shows two bold labels in a horizontal chain, a badge
 * beside the second label, and an underline and a dot under the selected label. Clicking a label
 * runs ReportHot or ReportNotHot, which call onChange. onChange writes the shared flag and
 * notifies cb. The label colors and the constraint objects all read that flag, so the selection
 * styling follows it.
 */
package com.sy277.v26.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R

class XYTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * This lives in the companion, so every XYTabLayout instance reads and writes this one
         * state. true selects the first label and false the second, and it starts as true.
         */
        var hot: MutableState<Boolean> = mutableStateOf(true)
    }

    /**
     * The host assigns this. Reading it while unset would throw, which onChange avoids by checking
     * isInitialized.
     */
    lateinit var cb: OnChangeListener

    init {
        init(context)
    }

    private fun init(ctx: Context) {
        val view = ComposeView(ctx)
        view.setContent {
            // remember just returns the shared companion state, so this composition sees writes
            // made by any instance or any other code that sets hot.
            val isLeft = remember { hot }
            val activeColor = colorResource(id = R.color.c2)
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                val (spaceRef, hotRef, newRef, badgeRef, bottomRef, indicatorRef, dotRef) = createRefs()
                // Chains the two labels horizontally, so the library spreads them across the
                // width. Their vertical position comes from their own constraint objects.
                createHorizontalChain(hotRef, newRef)

                Spacer(modifier = Modifier.constrainAs(spaceRef, ConstrainNone))
                Text(
                    text = "平台",
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (isLeft.value) activeColor else Color.White
                    ),
                    modifier = Modifier
                        .constrainAs(hotRef, ConstrainCenterVerticallyInParent)
                        .clickable(onClick = ReportHot(this@XYTabLayout))
                )
                Text(
                    text = "折扣",
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (isLeft.value) Color.White else activeColor
                    ),
                    modifier = Modifier
                        .constrainAs(newRef, ConstrainCenterVerticallyInParentAlt)
                        .clickable(onClick = ReportNotHot(this@XYTabLayout))
                )
                Box(
                    modifier = Modifier
                        .constrainAs(badgeRef, ConstrainBesideNew(newRef))
                        .size(6.dp)
                        .background(activeColor, CircleShape)
                )
                Spacer(modifier = Modifier.constrainAs(bottomRef, ConstrainBottomToParent))
                // Underline follows whichever tab is selected
                Box(
                    modifier = Modifier
                        .constrainAs(indicatorRef, ConstrainTabTop(isLeft, hotRef, newRef))
                        .width(30.dp)
                        .height(2.dp)
                        .background(activeColor)
                )
                Box(
                    modifier = Modifier
                        .constrainAs(dotRef, ConstrainTabCenterBottom(isLeft, hotRef, newRef))
                        .size(4.dp)
                        .background(activeColor, CircleShape)
                )
            }
        }
        // Added with FrameLayout's default layout params, which match the parent in both
        // directions.
        addView(view)
    }

    // Selection only changes once a listener has been set
    internal fun onChange(isHot: Boolean) {
        if (::cb.isInitialized) {
            // The state is written before the listener is notified, so a listener that reads hot
            // sees the new value.
            hot.value = isHot
            cb.onChange(isHot)
        }
    }

    /**
     * The host implements this. onChange has no equality check, so the callback fires on every
     * accepted click, even on a label that is already selected.
     */
    interface OnChangeListener {
        fun onChange(isHot: Boolean)
    }
}

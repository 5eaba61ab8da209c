/*
 * Hosts a row of three fixed tabs, drawn with Compose, inside a classic View so the row can be
 * placed in XML layouts. The constructor builds a ComposeView and adds it as the view's only
 * child. The view's content reads the shared selection state in the companion object to color each
 * tab. A tap writes the tab's position to that state, which recomposes the row, and then passes
 * the position to the listener through onChange. Because the state lives in the companion object,
 * every instance shows the same selection, and the selection outlives any single view.
 */
package com.sy277.v26.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R

class RankTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The host sets this before taps should be reported. onChange checks whether it is
     * initialized, so taps made earlier only move the highlight and are not delivered.
     */
    lateinit var cb: OnChangeListener

    init {
        // Runs the whole setup once per instance, during construction.
        init(context)
    }

    private fun init(c: Context) {
        val composeView = ComposeView(c)
        composeView.setContent {
            // remember returns the companion's MutableState object itself. Reading state.value
            // here therefore subscribes this composition to writes made from any instance or from
            // outside code that sets index.
            val state = remember { index }
            val mainColor = colorResource(id = R.color.main)
            val borderColor = colorResource(id = R.color.cf3)
            val textColor = colorResource(id = R.color.c80)
            // Fixed fill for unselected tabs; the selected tab uses mainColor instead.
            val lightColor = Color(0xFFEFF6FF)
            val shape = RoundedCornerShape(13.dp)
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // One reference per tab, from left to right for positions 0, 1 and 2. The packed
                // chain keeps the tabs adjacent with no gap and centers the group horizontally in
                // the parent.
                val (leftCar, centerCar, rightCar) = createRefs()
                // lay the three tabs side by side
                createHorizontalChain(leftCar, centerCar, rightCar, chainStyle = ChainStyle.Packed)
                // Each tab box is 87dp wide and 60dp high. The background comes before the border,
                // so the 1.5dp border is drawn over the fill, and both use the same 13dp rounded
                // shape.
                Box(
                    modifier = Modifier
                        .clickable { //改变index 并传递给xml
                            // Writing the state triggers recomposition. For example, tapping here
                            // while index is 2 repaints this box with mainColor and a white icon
                            // and text, and returns the right box to lightColor with textColor.
                            index.value = 0
                            onChange(0)
                        }
                        .constrainAs(leftCar) {
                            centerVerticallyTo(parent)
                        }
                        .height(60.dp)
                        .width(87.dp)
                        .background(color = if (state.value == 0) mainColor else lightColor,
                            shape = shape
                        )
                        .border(
                            (1.5).dp, borderColor,
                            shape = shape
                        )
                ){
                    Row(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The icon tint and text color switch together with the background: white
                        // on the selected tab, textColor on the others.
                        Icon(
                            painter = painterResource(id = R.drawable.btn_lonling),
                            contentDescription = "联服",
                            tint = if (state.value==0) Color.White else textColor
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                        Text(
                            text = "联服",
                            color = if (state.value==0) Color.White else textColor,
                            fontSize = 16.sp
                        )
                    }
                }
                // Same layout as the left tab, but it compares against position 1 and reports 1.
                Box(
                    modifier = Modifier
                        .clickable { //改变index 并传递给xml
                            index.value = 1
                            onChange(1)
                        }
                        .constrainAs(centerCar) {
                            centerVerticallyTo(parent)
                        }
                        .height(60.dp)
                        .width(87.dp)
                        .background(color = if (state.value == 1) mainColor else lightColor,
                            shape = shape
                        )
                        .border(
                            (1.5).dp, borderColor,
                            shape = shape
                        )
                ){
                    Row(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.btn_fenqu),
                            contentDescription = "分区",
                            tint = if (state.value==1) Color.White else textColor
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                        Text(
                            text = "分区",
                            color = if (state.value==1) Color.White else textColor,
                            fontSize = 16.sp
                        )
                    }
                }
                // Rightmost tab at position 2; its look follows the same rules as the other two.
                Box(
                    modifier = Modifier
                        .clickable { //改变index 并传递给xml
                            index.value = 2
                            onChange(2)
                        }
                        .constrainAs(rightCar) {
                            centerVerticallyTo(parent)
                        }
                        .height(60.dp)
                        .width(87.dp)
                        .background(color = if (state.value == 2) mainColor else lightColor,
                            shape = shape
                        )
                        .border(
                            (1.5).dp, color = borderColor, shape = shape
                        )
                ){
                    Row(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.btn_ronghe),
                            contentDescription = "融合",
                            tint = if (state.value==2) Color.White else textColor
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                        Text(
                            text = "融合",
                            color = if (state.value==2) Color.White else textColor,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
        // FrameLayout's default layout params match the parent, so the ComposeView fills this
        // view, and fillMaxSize stretches the ConstraintLayout to match.
        addView(composeView)
    }

    /**
     * Called from each tab's click after index is updated. The position is passed through
     * unchanged.
     */
    internal fun onChange(position: Int){
        if (::cb.isInitialized)
            cb.onChange(position)
    }

    /**
     * Implemented by the host to receive the tapped position, from 0 to 2.
     */
    interface OnChangeListener{
        fun onChange(position: Int)
    }

    companion object {
        /**
         * Starts at 0 and is shared by all instances, so a new view shows the left tab selected
         * only if no earlier tap changed it. Code outside the class can also set this value to
         * move the highlight without calling the listener.
         */
        var index: MutableState<Int> = mutableStateOf(0)
    }
}

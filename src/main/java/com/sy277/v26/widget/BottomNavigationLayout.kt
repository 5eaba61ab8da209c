/*
 * Renders a five-tab bottom bar inside a FrameLayout by hosting a ComposeView whose content is
 * chosen from shared Compose state. When the companion's bottomTheme holds a server style with
 * parsable colors, the tabs load remote icons through Glide and use the server colors; otherwise
 * they use bundled drawables and color resources. A tap on an unselected tab goes through
 * setIndex, which updates the shared index (except for tab 3) and reports the tab to the
 * registered listener. Because index and bottomTheme live in the companion, every instance reads
 * and writes the same values, and a write from outside recomposes each bar.
 */
package com.sy277.v26.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sy277.app.R
import com.sy277.app.core.data.model.splash.SplashVo

class BottomNavigationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These states are shared by all instances and by any outside code; setting bottomTheme.value
     * after layout switches the bar between the server and default styles on the next
     * recomposition. oldIndex is a plain var, so changing it causes no redraw.
     */
    companion object {
        //选中项的索引
        var index = mutableStateOf(0)

        //底部栏的配置
        var bottomTheme = mutableStateOf<SplashVo.AppStyleVo.BottomInfo?>(null)

        //切换标签前的索引
        var oldIndex = -1
    }

    init {
        // The ComposeView is attached during construction, so every instance, whether inflated or
        // built in code, shows a bar at once.
        init(context)
    }

    //page change callback
    fun interface OnPageChangeListener {
        /**
         * Receives the tapped tab, 0 to 4, including tab 3, even though that tap leaves the
         * selection unchanged.
         */
        fun onPageChange(page: Int)
    }

    //要保存的Callback实例
    lateinit var cb: OnPageChangeListener

    /**
     * Builds the only child view; the content lambda reads bottomTheme.value, so Compose tracks
     * that state and rebuilds the bar whenever it changes.
     */
    private fun init(context: Context) {
        val view = ComposeView(context).apply {
            setContent {
                // remember keeps the same companion state object across recompositions rather than
                // a snapshot of its value, so later writes to bottomTheme still show here.
                val sb = remember { bottomTheme }
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A null theme goes straight to DefaultNavigator; a non-null theme can still
                    // end in the default bar if ServerNavigator cannot parse its colors.
                    sb.value?.let {
                        ServerNavigator(it)
                    } ?: run {
                        DefaultNavigator()
                    }
                }
            }
        }
        addView(view)
    }

    /**
     * 默认的导航栏
     */
    @Composable
    fun DefaultNavigator() {
        // Reading idx.value inside the Row ties each tab's checked flag to the shared index, so
        // setting index to 2 redraws the bar with only the third tab checked.
        val idx = remember { index }
        //默认
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            //首页栏目
            DefaultTabItem(0, 0 == idx.value)
            //发现栏目
            DefaultTabItem(1, 1 == idx.value)
            //云游戏栏目
            DefaultTabItem(2, 2 == idx.value)
            //储值栏目
            DefaultTabItem(3, 3 == idx.value)
            //我的栏目
            DefaultTabItem(4, 4 == idx.value)
        }
    }

    @Composable
    fun ServerNavigator(bt: SplashVo.AppStyleVo.BottomInfo) {
        // Both colors are parsed again on every recomposition of this navigator.
        val dF = bt.getButton_default_color()
        // A null or malformed color string from the server shows the default bar instead.
        val defaultColor = runCatching { Color(android.graphics.Color.parseColor(dF)) }.getOrNull()
        val sF = bt.getButton_selected_color()
        val selectedColor = runCatching { Color(android.graphics.Color.parseColor(sF)) }.getOrNull()
        // Returning here renders the default bar in place of the server one. One bad color is
        // enough: a valid selected color with an unparsable default color still gives the bundled
        // icons and resource colors.
        if (defaultColor == null || selectedColor == null) return DefaultNavigator()
        val idx = remember { index }
        // Positions 0 to 4 take the index, server, center, type and service icon pairs in that
        // order; the center slot's unselected icon comes from getCenter_button_icon rather than a
        // default-icon getter.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            //首页栏目
            ServerTabItem(
                0,
                0 == idx.value,
                defaultColor,
                selectedColor,
                bt.getIndex_button_selected_icon(),
                bt.getIndex_button_default_icon()
            )
            //发现栏目
            ServerTabItem(
                1,
                1 == idx.value,
                defaultColor,
                selectedColor,
                bt.getServer_button_selected_icon(),
                bt.getServer_button_default_icon()
            )
            //游戏栏目
            ServerTabItem(
                2,
                2 == idx.value,
                defaultColor,
                selectedColor,
                bt.getCenter_button_selected_icon(),
                bt.getCenter_button_icon()
            )
            //储值栏目
            ServerTabItem(
                3,
                3 == idx.value,
                defaultColor,
                selectedColor,
                bt.getType_button_selected_icon(),
                bt.getType_button_default_icon()
            )
            //我的栏目
            ServerTabItem(
                4,
                4 == idx.value,
                defaultColor,
                selectedColor,
                bt.getService_button_selected_icon(),
                bt.getService_button_default_icon()
            )
        }
    }

    /**
     * 默认的导航栏栏目
     * @param tabIndex Int
     * @param isCheck Boolean
     */
    @Composable
    fun DefaultTabItem(
        @IntRange(from = 0, to = 4) tabIndex: Int,
        isCheck: Boolean
    ) {
        // The click is disabled while the tab is checked, so tapping the current tab sends
        // nothing. Tab 3 never becomes checked through setIndex, so it stays clickable.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(48.dp)
                .clickable(isCheck.not()) {
                    setIndex(tabIndex)
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //icon
            Image(
                painter = painterResource(getImage(tabIndex, isCheck)),
                contentDescription = null,
                modifier = Modifier
                    .padding(bottom = 3.dp)
                    .size(26.dp)
            )
            //title
            Text(
                text = getTitle(tabIndex),
                modifier = Modifier,
                color = colorResource(if (isCheck) R.color.main else R.color.c6),
                fontSize = 11.sp,
                fontWeight = if (isCheck) FontWeight.Bold else FontWeight.Normal
            )
        }
    }

    /**
     * 自定义样式的导航栏栏目
     * @param tabIndex Int
     * @param isCheck Boolean
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun ServerTabItem(
        @IntRange(from = 0, to = 4) tabIndex: Int,
        isCheck: Boolean,
        defaultColor: Color,
        selectedColor: Color,
        iconS: String,
        iconN: String
    ) {
        // Uses the same layout and click rule as DefaultTabItem, but the icon is a URL string
        // loaded by Glide with DiskCacheStrategy.ALL, and the title uses the parsed server colors
        // instead of color resources.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(48.dp)
                .clickable(isCheck.not()) {
                    setIndex(tabIndex)
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //icon
            GlideImage(
                model = if (isCheck) iconS else iconN,
                contentDescription = null,
                modifier = Modifier
                    .padding(bottom = 3.dp)
                    .size(26.dp),
                requestBuilderTransform = { builder ->
                    builder
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                }
            )
            //title
            Text(
                text = getTitle(tabIndex),
                modifier = Modifier,
                color = if (isCheck) selectedColor else defaultColor,
                fontSize = 11.sp,
                fontWeight = if (isCheck) FontWeight.Bold else FontWeight.Normal
            )
        }
    }

    /**
     * The result is a drawable id passed to painterResource; the selected and unselected sets are
     * separate resources.
     */
    @DrawableRes
    private fun getImage(@IntRange(from = 0, to = 4) tabIndex: Int, isCheck: Boolean): Int {
        // Any tabIndex outside 0..3, including values beyond the annotated range, falls into the
        // else branch and gets the fifth icon.
        return if (isCheck) {
            when (tabIndex) {
                0 -> R.mipmap.main_tab1s
                1 -> R.mipmap.main_tab2s
                2 -> R.mipmap.main_tab3s
                3 -> R.mipmap.main_tab4s
                else -> R.mipmap.main_tab5s
            }
        } else {
            when (tabIndex) {
                0 -> R.mipmap.main_tab1
                1 -> R.mipmap.main_tab2
                2 -> R.mipmap.main_tab3
                3 -> R.mipmap.main_tab4
                else -> R.mipmap.main_tab5
            }
        }
    }

    /**
     * 设置当前Index,并且回调Callback
     * @param tabIndex Int
     */
    private fun setIndex(@IntRange(from = 0, to = 4) tabIndex: Int) {
        //callback is ready
        if (this::cb.isInitialized) {
            // If cb has not been set yet, the tap is dropped with no state change. Example: with
            // index at 1, tapping tab 3 leaves index and oldIndex as they are and only fires
            // onPageChange(3); tapping tab 4 sets oldIndex to 1 and index to 4, then fires
            // onPageChange(4).
            when (tabIndex) {
                3 -> {
                    //点击储值页面时，不需要更改index的值
                }

                else -> {
                    // oldIndex has to be saved before index is overwritten; otherwise it would
                    // hold the new tab instead of the previous one.
                    oldIndex = index.value
                    index.value = tabIndex
                }
            }
            //page change
            cb.onPageChange(tabIndex)
        }
    }

    //获取当前按钮的标题
    private fun getTitle(tabIndex: Int): String {
        // As in getImage, every value other than 0 to 3 gets the last title.
        return when (tabIndex) {
            0 -> "首页"
            1 -> "发现"
            2 -> "云游戏"
            3 -> "储值"
            else -> "我的"
        }
    }
}

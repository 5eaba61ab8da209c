/*
 * Wraps a Compose UI in a plain FrameLayout, so a strip of H5 games can be placed from XML or view
 * code. The host pushes an H5DataVo through setData into the data state. That state and the shared
 * hot flag are handed to a 42 dp header and to a horizontal lazy row below it. Taps on an item
 * card go to the host's OnClickCallback as detail, and taps on its start button go there as play.
 * Until cb is assigned, both kinds of tap are ignored.
 */
package com.sy277.v26.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.v26.holder.H5DataVo

/**
 * The JvmOverloads constructor provides the three View constructors, so the layout can be inflated
 * from XML.
 */
class JPH5Layout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned by the host after construction; jumpDetail and jumpPlay check isInitialized first,
     * so an early tap is dropped instead of throwing UninitializedPropertyAccessException.
     */
    lateinit var cb: OnClickCallback

    companion object {
        /**
         * Held in the companion, so every JPH5Layout shares one state object and writing hot.value
         * recomposes all of them; assigning a new state to hot would not reach compositions that
         * already captured the old one.
         */
        var hot: MutableState<Boolean> = mutableStateOf(true)
    }

    /**
     * setData changes only this state's value, which the composition observes; replacing the field
     * itself after init would leave the composition reading the old object.
     */
    var data: MutableState<H5DataVo?> = mutableStateOf(null)

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        addView(ComposeView(mContext).apply {
            setContent {
                // remember captures the state object once, and reading its value during
                // composition still subscribes to later changes.
                val hotState = remember { hot }
                val h5DataV = remember { data }
                val selectedColor = colorResource(id = R.color.c2)
                val unselectedColor = colorResource(id = R.color.c80)
                Column(
                    modifier = Modifier
                        .fillMaxSize(), verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(42.dp)
                    ) {
                        // ConstraintLayoutContent returns a composable lambda that is invoked at
                        // once inside this ConstraintLayout's scope, with an empty lambda as its
                        // second argument.
                        ConstraintLayoutContent(this, {}, h5DataV, hotState, selectedColor, unselectedColor)()
                    }
                    // Fills the height left under the 42 dp header; its content builder also
                    // receives this layout.
                    LazyRow(modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(), verticalAlignment = Alignment.CenterVertically,
                        content = H5LazyRowContent(hotState, h5DataV, this@JPH5Layout))
                }

            }
        })
    }

    /**
     * Builds a fixed 96 by 148 dp card in which the icon, the one-line ellipsized name and the
     * start button are each pinned below the previous one with 12, 8 and 10 dp margins.
     */
    @Composable
    fun H5Item(item: GameInfoVo) {
        val nameColor = colorResource(id = R.color.c2)
        val tc = colorResource(id = R.color.c9)
        ConstraintLayout(modifier = Modifier
            .width(96.dp)
            .height(148.dp)
            .clickable {
                // A tap on the card outside the start button opens detail, because the button's
                // own clickable consumes taps on it.
                jumpDetail(item)
            }) {
            val (icon, name, play) = createRefs()
            GlideImage(
                model = item.gameicon,
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
                    .clip(RCS10)
                    .constrainAs(icon) { centerHorizontallyTo(parent); top.linkTo(parent.top, margin = 12.dp) },
            )
            Text(
                text = item.gamename_a.orEmpty(),
                color = nameColor,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.constrainAs(name) { centerHorizontallyTo(parent); top.linkTo(icon.bottom, margin = 8.dp) },
            )
            // Playing needs a logged-in user: without one, the tap opens the login screen.
            Text(
                text = stringResource(R.string.kaishiwan),
                color = tc,
                fontSize = 12.sp,
                modifier = Modifier
                    .border(1.dp, tc, RCS)
                    .clickable {
                        // Login is read at tap time, so after logging in a user can play without
                        // any recomposition; because clickable comes before padding, the padded
                        // area also responds.
                        if (UserInfoModel.getInstance().isLogined) jumpPlay(item)
                        else context.startActivity(Intent(context, LoginActivity::class.java))
                    }
                    .padding(horizontal = 12.dp, vertical = 3.dp)
                    .constrainAs(play) { centerHorizontallyTo(parent); top.linkTo(name.bottom, margin = 10.dp) },
            )
        }
    }

    private fun jumpDetail(info: GameInfoVo) {
        if (::cb.isInitialized) {
            cb.detail(info)
        }
    }

    fun jumpPlay(info: GameInfoVo) {
        if (::cb.isInitialized) {
            cb.play(info)
        }
    }

    fun setData(item: H5DataVo) {
        data.value = item
    }

    /**
     * Implemented by the host, and each method receives the tapped item's GameInfoVo as it was
     * passed to H5Item.
     */
    interface OnClickCallback {
        fun play(info: GameInfoVo)
        fun detail(info: GameInfoVo)
    }
}

/*
 * Renders a TablePlaqueVo as a tappable banner image that Glide loads from tp.pic, with the disk
 * cache set to keep all variants. M_Ad1 draws the image directly with outer margins, while M_Ad2
 * frames it in a white padded box and clips it to RCS5. Both take the same tap path: tp.param is
 * converted to a jump info bean when present (otherwise null), combined with tp.page_type into
 * AppBaseJumpInfoBean, and passed to AppJumpAction.
 */
package com.sy277.v28.milu.compose

import android.annotation.SuppressLint

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sy277.app.core.AppJumpAction
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.jp.RCS5
import com.sy277.jp.white

@OptIn(ExperimentalGlideComposeApi::class)
@SuppressLint("CheckResult")
@Composable
fun M_Ad1(tp : TablePlaqueVo){
    // The context is read during composition because the click lambda cannot read LocalContext.
    // The cast to MainActivity runs only on tap, so the banner must be hosted in a MainActivity.
    val context = LocalContext.current
    // Padding is applied before clickable, so the 14dp side and 5dp top and bottom margins are not
    // tappable. FillWidth with wrapContentHeight scales the image to the width and lets its height
    // follow the aspect ratio.
    GlideImage(model = tp.pic, contentDescription = null, modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 14.dp, vertical = 5.dp)
        .wrapContentHeight()
        .clickable(onClick = {
            val pi = tp.param?.toJumpInfoBean()
            AppJumpAction(context as MainActivity)
                .jumpAction(AppBaseJumpInfoBean(tp.page_type, pi))
        }), alignment = Alignment.Center, contentScale = ContentScale.FillWidth,
        requestBuilderTransform = { it.diskCacheStrategy(DiskCacheStrategy.ALL) })
}

@OptIn(ExperimentalGlideComposeApi::class)
@SuppressLint("CheckResult")
@Composable
fun M_Ad2(tp : TablePlaqueVo){
    val context = LocalContext.current
    // The outer 14dp padding comes before the white background and the inner padding after it. The
    // image therefore sits in a white frame that is 10dp wide at the sides and 5dp at the top and
    // bottom.
    Box(modifier = Modifier
        .padding(horizontal = 14.dp)
        .fillMaxWidth()
        .wrapContentHeight()
        .background(white)
        .padding(horizontal = 10.dp, vertical = 5.dp),
        contentAlignment = Alignment.Center) {
        // Clip is applied before clickable, so the touch ripple is also bounded by the RCS5 shape.
        GlideImage(model = tp.pic, contentDescription = null, modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RCS5)
            .clickable(onClick = {
                val pi = tp.param?.toJumpInfoBean()
                AppJumpAction(context as MainActivity)
                    .jumpAction(AppBaseJumpInfoBean(tp.page_type, pi))
            }), alignment = Alignment.Center, contentScale = ContentScale.FillWidth,
            requestBuilderTransform = { it.diskCacheStrategy(DiskCacheStrategy.ALL) })
    }
}

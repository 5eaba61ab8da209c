/*
 * Hosts a Compose row of entry icons inside a FrameLayout, and its AttributeSet constructors let
 * it be inflated from XML. The row reads the EnterVo held in a snapshot MutableState. setDataAndCB
 * therefore redraws the row by replacing that state's value, and it also stores the click
 * callback. Each entry shows a remote picture loaded with Glide or, when it has none, a bundled
 * icon that getPic picks from its menu id, with the title underneath. Tapping an entry passes its
 * menu id to the callback.
 */
package com.sy277.app1.core.view.main.holder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sy277.app.R
import com.sy277.app1.model.main.recommend.EnterVo
import com.sy277.jp.c2

class EnterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Writing value schedules a recomposition of the row. Null draws an empty 80dp row.
     */
    private val vo: MutableState<EnterVo?> = mutableStateOf<EnterVo?>(null)
    /**
     * A plain field, not Compose state, so changing it alone does not recompose. Click lambdas
     * read it at click time, and the enabled flag reads it at each recomposition.
     */
    private var _cb: ((Int) -> Unit)? = null

    init {
        // Content is built once at construction; after that, new data arrives only through vo.
        initView(context)
    }

    /**
     * v replaces the whole row and cb replaces any earlier callback. Both are needed before taps
     * do anything.
     */
    fun setDataAndCB(v: EnterVo, cb: (Int) -> Unit) {
        vo.value = v
        _cb = cb
    }

    private fun initView(context: Context) {
        val view = ComposeView(context).apply {
            setContent {
                // remember keeps the same MutableState across recompositions, and reading
                // state.value below subscribes this content to its changes.
                val state = remember { vo }
                // The height stays fixed at 80dp even when there are no entries.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each entry has weight 1f, so entries share the width equally: with 4
                    // entries, each column takes a quarter. Null data or a null list leaves the
                    // row empty.
                    state.value?.data?.let { datas ->
                        datas.forEach { v ->
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .wrapContentHeight()
                                    .clickable(enabled = _cb != null && v.menu_id != null) {
                                        // Clicks are enabled only when both a callback and a menu
                                        // id exist, and the lambda checks both again before
                                        // calling cb with the id.
                                        _cb?.let { cb -> v.menu_id?.let { id -> cb(id) } }
                                    },
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center,
                            ) {

                                // A null or empty pic falls back to a bundled icon chosen by menu
                                // id.
                                if (v.pic.isNullOrEmpty()) {
                                    Image(
                                        painterResource(getPic(v.menu_id)), contentDescription = null,
                                        modifier = Modifier.size(46.dp)
                                    )
                                } else {
                                    // Otherwise the picture is loaded through Glide at 46dp, the
                                    // same size as the fallback icon.
                                    GlideImage(
                                        model = v.pic?.replace("https", "http"),
                                        contentDescription = null,
                                        modifier = Modifier.size(46.dp)
                                    ) {
                                        // DATA stores the fetched source data in the disk cache,
                                        // not the decoded or resized result.
                                        it.diskCacheStrategy(DiskCacheStrategy.DATA)
                                    }
                                }

                                // A null title shows as empty text, so the column keeps its
                                // layout.
                                Text(
                                    v.title ?: "",
                                    modifier = Modifier.padding(top = 7.dp),
                                    color = c2,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }

                }
            }
        }
        // The ComposeView becomes this FrameLayout's only added child.
        addView(view)
    }

    /**
     * Maps menu ids 1 to 8 to bundled icons. Id 9, null and any other id fall to the else branch:
     * getPic(9) and getPic(null) both return R.mipmap.enter_icon9.
     */
    private fun getPic(menu_id: Int?): Int {
        return when (menu_id) {
            1 -> R.mipmap.enter_icon1 //申请游戏
            2 -> R.mipmap.enter_icon2 //新游上架
            3 -> R.mipmap.enter_vip //会员专区
            4 -> R.mipmap.enter_ld //每日礼包
            5 -> R.mipmap.enter_coupon //优惠券
            6 -> R.mipmap.enter_icon6 //游戏交易
            7 -> R.mipmap.enter_task //任务中心
            8 -> R.mipmap.enter_648 //648盲盒

            else -> R.mipmap.enter_icon9
        }
    }

}

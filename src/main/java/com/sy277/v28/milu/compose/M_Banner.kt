/*
 * Draws an endlessly looping, self-advancing carousel of banner images with a small bar indicator
 * below it. M_Banner maps a huge pager page number onto the banner list by modulo. It passes the
 * raw current page to M_LineIndicator, which uses the same modulo to pick the highlighted bar. A
 * pointer listener and a LaunchedEffect share the executeChangePage flag, so a tap can restart the
 * auto-advance timer. Tapping an image hands that banner's jumpInfo to AppJumpAction.
 */
package com.sy277.v28.milu.compose

import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.sy277.app.core.AppJumpAction
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.jp.CC
import com.sy277.jp.CE6C238
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import kotlinx.coroutines.delay

/**
 * Draws one bar per banner. The bar at position modulo total is 10 dp wide and the others are 5
 * dp, each with 2 dp of padding on both sides.
 */
@Composable
fun M_LineIndicator(
    m: Modifier,
    total: Int,
    position: Int,
) {
    Row(
        m.wrapContentWidth().height(2.dp),
        Arrangement.Start,
        Alignment.Top
    ) {
        repeat(total) { i ->
            if (i == position % total) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 2.dp)
                        .width(10.dp)
                        .fillMaxHeight()
                        .background(CE6C238, RCS)
                )
            } else {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 2.dp)
                        .width(5.dp)
                        .fillMaxHeight()
                        .background(CC, RCS)
                )
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalGlideComposeApi::class)
@Composable
fun M_Banner(
    vos: List<BannerVo>
) {
    val context = LocalContext.current
    // An empty banner list draws nothing: there is no page to fold the pager's pages onto.
    if (vos.isEmpty()) return

    // The start sits mid-range so the user can swipe far in both directions. With 3 banners,
    // 1073741823 % 3 = 0, so the first banner shows first; with 4 banners the remainder is 3, so
    // the last one does. This is a plain local, not remembered, so it is reset on every
    // recomposition.
    var currentPageIndex = Int.MAX_VALUE / 2
    val state = rememberPagerState(
        initialPage = currentPageIndex
    ) { Int.MAX_VALUE }

    // Only its flips matter, not its value: each toggle changes an effect key even when the page
    // stays the same.
    var executeChangePage by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 10.dp)
            .fillMaxWidth()
            .aspectRatio(0.80796254f),
        contentAlignment = Alignment.TopStart
    ) {
        HorizontalPager(
            state = state,
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(state.currentPage) {
                    awaitPointerEventScope {
                        while (true) {
                            // The Initial pass sees each event before the pager's own drag
                            // handling consumes it.
                            val event = awaitPointerEvent(PointerEventPass.Initial)
                            val change = event.changes.firstOrNull()!!
                            if (change.isConsumed) {
                                // Leaving the scope stops this listener until pointerInput
                                // restarts, which happens when state.currentPage changes.
                                return@awaitPointerEventScope
                            }
                            if (change.changedToDownIgnoreConsumed()) {
                                // Records the page under the finger at touch-down, so the release
                                // can tell a tap from a swipe.
                                currentPageIndex = state.currentPage
                            } else if (change.changedToUpIgnoreConsumed()) {
                                if (currentPageIndex == state.currentPage && vos.size > 1) {
                                    // Only a release on the starting page with more than one
                                    // banner counts. That case restarts the timer through the
                                    // LaunchedEffect key.
                                    executeChangePage = !executeChangePage
                                }
                            }
                        }
                    }
                },
            pageSpacing = 10.dp,
        ) {
            //轮播图数量无限循环
            val actualIndex = it % vos.size
            // actualIndex folds the page number the same way as the indicator, so image and bar
            // stay in step.
            GlideImage(
                model = vos[actualIndex].pic,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        try {
                            val vo = vos[actualIndex]
                            // If the context is not an Activity, the cast throws. That exception,
                            // like any failure inside jumpAction, is printed and not propagated.
                            AppJumpAction(context as Activity).jumpAction(vo.jumpInfo)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    .clip(RCS10),
                contentScale = ContentScale.Crop
            )
        }

        M_LineIndicator(
            m = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 18.dp, bottom = 16.dp),
            total = vos.size,
            position = state.currentPage
        )
    }

    // Any page change, or a tap released on the same page, restarts this effect, so a manual
    // swipe or a tap also resets the 3000 ms wait before the next automatic advance.
    LaunchedEffect(key1 = state.currentPage, key2 = executeChangePage) {
        delay(3000)
        // scrollToPage jumps to the next page without animation. Because the page count is
        // Int.MAX_VALUE, the carousel never reaches an end in practice.
        state.scrollToPage(state.currentPage + 1)
    }

}

package com.sy277.v26.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.graphics.toColorInt
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sy277.app.R
import com.sy277.app.core.data.model.InitDataVo
import com.sy277.app.core.data.model.splash.SplashVo
import com.sy277.app1.AppModel
import com.sy277.jp.RCS15
import com.sy277.jp.white

class HeaderNavigationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These states live in the companion object, so every HeaderNavigationLayout instance
         * shares one selected tab, one message count and one search label.
         */
        var index: MutableState<Int> = mutableIntStateOf(0)

        var messageCount: MutableState<Int> = mutableIntStateOf(0)
        var searchText: MutableState<String> = mutableStateOf("搜索游戏")
    }

    lateinit var cb: OnTabListener

    init {
        init(context)
    }

    @OptIn(ExperimentalGlideComposeApi::class)
    private fun init(c: Context) {
        val headerTheme: SplashVo.AppStyleVo.HeaderInfo? = AppModel.headerTheme
        // only menu entries of client type 3 or 1 are shown
        val hd: List<InitDataVo.MenuItem>? =
            AppModel.extendMenu?.filter { i -> i.client_type == 3 || i.client_type == 1 }

        // toColorInt throws IllegalArgumentException on a malformed color string, so a bad
        // default_color from the theme fails here, while the view is being constructed.
        val def_color = Color((headerTheme?.default_color ?: "#222222").toColorInt())

        addView(ComposeView(c).apply {
            setContent {
                // remember returns the shared companion state objects, so writes to index,
                // messageCount or searchText from anywhere recompose every header that reads them.
                val selectedIdx = remember { index }
                val msgCount = remember { messageCount }
                val searchLabel = remember { searchText }

                // A theme selected_color replaces R.color.main; as with def_color, a malformed
                // string throws when parsed.
                val selectedColor = headerTheme?.selected_color?.run {
                    Color(this.toColorInt())
                } ?: colorResource(
                    id = R.color.main
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(116.dp)
                        .background(Color.White)
                ) {
                    // Only values starting with "http" are loaded as a background image; any other
                    // value leaves the plain white box behind the controls.
                    headerTheme?.header_bg?.let { headerBg ->
                        if (headerBg.startsWith("http")) {
                            GlideImage(
                                model = headerBg,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                            ) { request ->
                                request.diskCacheStrategy(DiskCacheStrategy.ALL)
                            }
                        }
                    }

                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxSize(),
                    ) {
                        // searchRef and downloadRef constrain each other (search ends at
                        // download's start, download starts at search's end), forming a horizontal
                        // chain that, with msgRef, fills the space up to the parent's end margin.
                        val (searchRef, downloadRef, msgRef, msgCountRef) = createRefs()
                        val (searchIconRef, searchTextRef) = createRefs()
                        Box(
                            modifier = Modifier
                                .height(30.dp)
                                .background(
                                    color = colorResource(id = R.color.ce),
                                    shape = RCS15,
                                )
                                .constrainAs(searchRef) {
                                    start.linkTo(
                                        anchor = parent.start,
                                        margin = 15.dp,
                                    )
                                    top.linkTo(
                                        anchor = parent.top,
                                        margin = 38.dp,
                                    )
                                    end.linkTo(
                                        anchor = downloadRef.start,
                                        margin = 7.dp,
                                    )
                                    // fillToConstraints lets the search box take the width left
                                    // after the 15dp start margin, the 7dp gap and the two 35dp
                                    // icon columns.
                                    width = Dimension.fillToConstraints
                                }
                                .clickable {
                                    // The clickable is applied after constrainAs and background,
                                    // so the whole rounded 30dp bar reacts to taps, not just the
                                    // label drawn over it.
                                    onTab("search")
                                }
                        )

                        // The icon and label are siblings of the search box, not children, so they
                        // are positioned by constraints against searchRef and drawn above it by
                        // declaration order.
                        Image(
                            painter = painterResource(id = R.mipmap.ic_search_header_gray),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .constrainAs(searchIconRef) {
                                    centerVerticallyTo(searchRef)
                                    start.linkTo(searchRef.start, margin = 8.dp)
                                },
                        )
                        Text(
                            modifier = Modifier
                                .constrainAs(searchTextRef) {
                                    centerVerticallyTo(searchRef)
                                    start.linkTo(searchRef.start, margin = 28.dp)
                                },
                            text = searchLabel.value,
                            color = colorResource(id = R.color.c6),
                            fontSize = 12.sp,
                        )

                        Column(
                            modifier = Modifier
                                .width(35.dp)
                                .wrapContentHeight()
                                .constrainAs(downloadRef) {
                                    centerVerticallyTo(searchRef)
                                    start.linkTo(searchRef.end)
                                }
                                .clickable {
                                    onTab("download")
                                },
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // A missing or non-http xz_bg falls back to the bundled download icon.
                            if (headerTheme != null && headerTheme.xz_bg?.startsWith("http") == true) {
                                GlideImage(
                                    model = headerTheme.xz_bg,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(20.dp),
                                ) { request ->
                                    request.diskCacheStrategy(DiskCacheStrategy.ALL)
                                }
                            } else {
                                Image(
                                    painter = painterResource(id = R.mipmap.download_new),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(20.dp),
                                )
                            }
                            Text(
                                text = "下载",
                                color = def_color,
                                fontSize = 10.sp,
                            )
                        }

                        Column(
                            modifier = Modifier
                                .width(35.dp)
                                .wrapContentHeight()
                                .clickable {
                                    onTab("message")
                                }
                                .constrainAs(msgRef) {
                                    centerVerticallyTo(searchRef)
                                    start.linkTo(downloadRef.end)
                                    end.linkTo(parent.end, margin = 12.dp)
                                },
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // A missing or non-http news_bg falls back to the bundled message
                            // icon.
                            if (headerTheme != null && headerTheme.news_bg?.startsWith("http") == true) {
                                GlideImage(
                                    model = headerTheme.news_bg,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(20.dp),
                                ) { request ->
                                    request.diskCacheStrategy(DiskCacheStrategy.ALL)
                                }
                            } else {
                                Image(
                                    painter = painterResource(id = R.mipmap.message_new),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(20.dp),
                                )
                            }
                            Text(
                                text = "消息",
                                color = def_color,
                                fontSize = 10.sp,
                            )
                        }
                        // The badge is only composed for positive counts; zero or negative values
                        // hide it entirely.
                        if (msgCount.value > 0) {
                            Box(
                                modifier = Modifier
                                    .size(17.dp)
                                    .background(
                                        color = Color(0xFFEE0000),
                                        shape = CircleShape,
                                    )
                                    .constrainAs(msgCountRef) {
                                        // The offsets from searchRef place the badge over the
                                        // upper part of the message icon: 54dp past the search end
                                        // clears the 35dp download column, and 21dp up from the
                                        // search bottom lifts it above the center line.
                                        start.linkTo(searchRef.end, margin = 54.dp)
                                        bottom.linkTo(searchRef.bottom, margin = 21.dp)
                                    },
                            ) {
                                Text(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = msgCount.value.toString(),
                                    fontSize = 12.sp,
                                    color = Color.White,
                                )
                            }
                        }

                        // The tab row is pinned to the bottom of the 116dp header, leaving 68dp
                        // above it for the search line at 38dp from the top.
                        LazyRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .padding(horizontal = 6.dp)
                                .constrainAs(createRef()) {
                                    bottom.linkTo(parent.bottom)
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                    width = Dimension.fillToConstraints
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // When the filtered menu is null the row renders zero items, and item
                            // below is only null in that case.
                            items(hd?.size ?: 0) { i ->
                                val item = hd?.get(i)
                                Column(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .padding(horizontal = 10.dp)
                                        .wrapContentWidth()
                                        .clickable {
                                            // The tab index is written before the listener is
                                            // told, so the underline and title styling move even
                                            // when no listener is set or the item is null.
                                            index.value = i
                                            onPageChange(i, item)
                                        },
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // A non-empty pic URL replaces the title text, so image tabs
                                    // never show the selected color, size or weight; only the
                                    // underline marks them as selected.
                                    if (item?.pic.isNullOrEmpty().not()) {
                                        GlideImage(
                                            model = item?.pic ?: "",
                                            contentDescription = null,
                                            modifier = Modifier
                                                .height(22.dp)
                                                .width(80.dp),
                                            contentScale = ContentScale.FillHeight,
                                        ) { request -> request.diskCacheStrategy(DiskCacheStrategy.ALL) }
                                    } else {
                                        Text(
                                            modifier = Modifier
                                                .widthIn(min = 40.dp)
                                                .height(22.dp),
                                            text = item?.title.orEmpty().trim(),
                                            color = if (selectedIdx.value == i) {
                                                selectedColor
                                            } else {
                                                def_color
                                            },
                                            fontSize = if (selectedIdx.value == i) 18.sp else 17.sp,
                                            fontWeight = if (selectedIdx.value == i) FontWeight.SemiBold else FontWeight.Normal,
                                            textAlign = TextAlign.Center,
                                        )
                                    }
                                    // Every tab keeps a 20x5dp underline; unselected tabs paint it
                                    // white so layout height does not shift when the selection
                                    // changes.
                                    Box(
                                        modifier = Modifier
                                            .padding(top = 2.dp)
                                            .width(20.dp)
                                            .height(5.dp)
                                            .background(
                                                if (selectedIdx.value == i) {
                                                    selectedColor
                                                } else {
                                                    white
                                                }
                                            ),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })
    }


    private fun onTab(item: String) {
        // Taps before cb is assigned are silently ignored rather than throwing
        // UninitializedPropertyAccessException.
        if (!::cb.isInitialized) return
        cb.onTabClick(item)
    }

    private fun onPageChange(i: Int, item: InitDataVo.MenuItem?) {
        if (!::cb.isInitialized) return
        // A null item is never forwarded, since the listener takes a non-null MenuItem.
        if (item == null) return
        cb.onPageChange(i, item)
    }

    /**
     * Tab types passed to onTabClick are "search", "download" and "message"; onPageChange gets the
     * row position and its menu entry.
     */
    interface OnTabListener {
        fun onTabClick(type: String)

        fun onPageChange(index: Int, type: InitDataVo.MenuItem)
    }
}

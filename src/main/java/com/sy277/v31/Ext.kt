/*
 * Shared Compose helpers: extensions that turn epoch-second values into formatted strings through
 * parseTime, a square placeholder image, a text wrapper, click modifiers that drop rapid repeat
 * taps, a system-bar icon switch and a circular avatar loaded by Glide. The click modifiers each
 * keep their own last-click time for the element they are applied to.
 */
package com.sy277.v31

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.GlideImage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sy277.app.R
import com.sy277.app1.parseTime
import com.sy277.jp.c2

/**
 * Turning off font padding removes the extra space above and below the glyphs, so text height
 * matches the glyphs.
 */
val textStyle = TextStyle(
    platformStyle = PlatformTextStyle(
        includeFontPadding = false
    )
)

/**
 * Input is in seconds and is scaled to milliseconds before formatting, so 86400 becomes 86400000
 * ms. Null gives an empty string.
 */
fun Long?.toDate(): String {
    if (this != null) {
        return parseTime(this * 1000L, "yyyy-MM-dd")
    }
    return ""
}

fun Long?.toTime(): String {
    if (this != null) {
        return parseTime(this * 1000L, "HH:mm:ss")
    }
    return ""
}

@Composable
fun EmptyItem(ph: Int = R.mipmap.img_empty_data_1) {
    // The box fills the parent's width and is kept square, with the image resource ph centred
    // inside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.0f),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(ph), contentDescription = null
        )
    }
}

@Composable
fun T(
    t: String,
    c: Color = c2,
    s: Int = 12,
    isBold: Boolean = false,
    modifier: Modifier = Modifier,
    singleLine: Boolean = false,
) {
    val weight = if (isBold) FontWeight.Bold else FontWeight.Normal
    // Int.MAX_VALUE means no line limit. Together with Clip overflow, single-line text is cut off
    // with no ellipsis.
    val maxLines = if (singleLine) 1 else Int.MAX_VALUE
    Text(
        text = t,
        modifier = modifier,
        color = c,
        fontSize = s.sp,
        fontWeight = weight,
        overflow = TextOverflow.Clip,
        maxLines = maxLines,
    )
}

// Ignores clicks that come within 800 ms of the last handled one.
@Composable
fun Modifier.click(onClick: () -> Unit) = composed {
    // composed plus remember gives each modified element its own timer. It starts at 0, so the
    // first tap always passes.
    var lastClick by remember { mutableStateOf(0L) }
    // The lambda is rebuilt only when onClick changes, and the stored lastClick survives the
    // rebuild.
    val clickFunc = remember(onClick) {
        {
            val curr = System.currentTimeMillis()
            // With lastClick at 1000, a tap at 1700 is dropped and a tap at 1800 runs. The time is
            // stored only after onClick returns.
            if (curr - 800L >= lastClick) {
                onClick()
                lastClick = curr
            }
        }
    }
    clickable(onClick = clickFunc)
}

// Ignores clicks that come within 800 ms of the last handled one.
@Composable
fun Modifier.click(enable: Boolean, onClick: () -> Unit) = composed {
    var lastClick by remember { mutableStateOf(0L) }
    val clickFunc = remember(onClick) {
        {
            val curr = System.currentTimeMillis()
            if (curr - 800L >= lastClick) {
                onClick()
                lastClick = curr
            }
        }
    }
    // When enable is false, clickable ignores taps entirely.
    clickable(enable, onClick = clickFunc)
}

@Composable
fun BarIcon(isDark: Boolean = true) {
    val systemUiController = rememberSystemUiController()
    // Runs again when isDark changes. onDispose resets to dark icons on transparent bars, both on
    // leaving the composition and before each rerun.
    DisposableEffect(systemUiController, isDark) {
        systemUiController.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = isDark
        )
        onDispose {
            systemUiController.setSystemBarsColor(
                color = Color.Transparent,
                darkIcons = true
            )
        }
    }
}

@Composable
fun NetUserIcon(modifier: Modifier, url: String, size: Int) {
    GlideImage(
        model = url,
        contentDescription = null,
        modifier = modifier
            .size(size.dp)
            .clip(CircleShape)
    )
}

fun Long?.toAnnounmentStr():String{
    // Null, zero or negative values mean no expiry and show the fixed text. Positive seconds are
    // formatted with date and time.
    return if (this != null && this > 0L)
        parseTime(this * 1000L, "yyyy-MM-dd HH:mm:ss")
    else "长期有效"
}

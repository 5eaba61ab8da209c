/*
 * Pieces of the PLUS membership page: spacers, the plans' title, plan tiles, a tap throttle and a
 * tap handler for text. PlusTitle1 reads the membership end time from the page data to choose
 * between "open" and "renew". antiShake is a single object, so its 500 ms window is shared by
 * every caller in the process. layoutTapGestures maps a tap on laid-out text to a character offset
 * and opens the game search only when that offset carries an annotation.
 */
package com.sy277.jp.page

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.jp.C9
import com.sy277.jp.CFF1414
import com.sy277.jp.JPPlusActivity
import com.sy277.jp.PlusT4
import com.sy277.jp.RCS10
import com.sy277.jp.c2
import com.sy277.jp.white
import com.sy277.v27.JPSearchActivity
import com.sy277.v31.click

/** A gap between the welfare and the plans. */
@Composable
fun PlusDes() {
    Spacer(Modifier.height(10.dp))
}

/** The plans' title: to open, or, for a member, to renew. */
@Composable
fun PlusTitle1(data: MutableState<PlusPageDataVo?>) {
    // endtime is in seconds, hence the × 1000 before comparing with milliseconds. Missing data or
    // a missing VIP record gives 0, which is always in the past, so the page shows the "open"
    // title.
    val end = data.value?.user_vip?.endtime ?: 0
    Text(
        if (end * 1000L > System.currentTimeMillis()) "续费PLUS会员" else "开通PLUS会员",
        Modifier.fillMaxWidth().background(white).padding(18.dp, 12.dp),
        color = c2, fontSize = 18.sp, fontWeight = FontWeight.Bold
    )
}

/** The six benefits. */
@Composable
fun LazyItemScope.PlusDesRight1() = PlusQuanYi1()

/** The membership rules. */
@Composable
fun PlusDesRight2() = PlusTips()

@Composable
fun PlusDesRight3() {
    Spacer(Modifier.height(20.dp))
}

/** A plan tile: its days, price and badge; the selected one is outlined. */
@Composable
fun RowScope.PlusSelector(day: Int, price: Int, tag: String, selected: Boolean, onClick: () -> Unit) {
    // The box is 80dp tall and the card inside it 72dp, aligned to the bottom. That leaves an 8dp
    // band at the top where the badge sits, overlapping the card's top-left edge.
    Box(Modifier.weight(1f).padding(top = 8.dp).height(80.dp)) {
        Column(
            Modifier.fillMaxWidth().height(72.dp).align(Alignment.BottomCenter)
                .background(if (selected) Color(0xFFFFF4E3) else Color(0xFFF7F7F7), RCS10)
                .border(1.dp, if (selected) PlusT4 else Color.Transparent, RCS10).click(onClick),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("${day}天", Modifier.padding(top = 12.dp), color = c2, fontSize = 13.sp)
            // The selected plan's price takes the accent colour; the others are grey.
            Text("¥$price", color = if (selected) PlusT4 else C9, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        // An empty tag draws no badge.
        if (tag.isNotEmpty()) Text(tag, Modifier.background(CFF1414, RCS10).padding(5.dp, 1.dp), color = white, fontSize = 9.sp)
    }
}

/** Lets a tap through only when the last one that went through is half a second old. */
object antiShake {
    /**
     * Time of the last tap that was let through. It is shared by every caller because this is an
     * object.
     */
    private var last = 0L

    fun check(action: () -> Unit) {
        val now = System.currentTimeMillis()
        // Example: taps at 0, 300 and 600 ms. The first runs; the second is dropped because 300 −
        // 0 < 500; the third runs because 600 − 0 ≥ 500. Dropped taps do not move last.
        if (now - last < 500) return
        last = now
        action()
    }
}

/** Waits for one tap on the text; a tap on an annotated part ("点击查看并搜索") opens the game search. */
suspend fun PointerInputScope.layoutTapGestures(layoutResult: TextLayoutResult?, text: AnnotatedString) {
    awaitPointerEventScope {
        awaitFirstDown()
        // Waits for the press and then its release. A cancelled gesture gives null and ends here
        // without any action.
        val up = waitForUpOrCancellation() ?: return@awaitPointerEventScope
        // Without a layout result the tap cannot be mapped to a character, so nothing happens.
        val offset = layoutResult?.getOffsetForPosition(up.position) ?: return@awaitPointerEventScope
        // Any string annotation at that offset is enough; its tag and content are not checked.
        if (text.getStringAnnotations(offset, offset).isEmpty()) return@awaitPointerEventScope
        // Uses the activity held in JPPlusActivity.activity, and drops the tap when that is null.
        JPPlusActivity.activity?.let { it.startActivity(Intent(it, JPSearchActivity::class.java)) }
    }
}

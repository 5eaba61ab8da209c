/*
 * Renders a white panel with a bold title and a numbered list of PLUS membership rules. PlusTips
 * supplies the padded outer column and header, then hands the body to PlusTipsInfo. In
 * PlusTipsInfo, rules 1 and 3 are AnnotatedStrings in which only a bracketed prompt carries an
 * annotation. Each of those Texts stores its TextLayoutResult in remembered state through
 * onTextLayout, and a pointerInput gesture loop passes that result, with the same string, to
 * layoutTapGestures. The other rules are plain Text, and two bullets appear only under a build
 * flag.
 */
package com.sy277.jp.page

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.app.AppBuildConfig
import com.sy277.jp.CFF9100
import com.sy277.jp.c2
import com.sy277.jp.c3
import com.sy277.jp.white

/**
 * The outer column has a white background, 18dp padding at the sides and 10dp above and below, and
 * wrapContentHeight so it grows to fit every rule.
 */
@Composable
fun PlusTips() {
    Column(
        modifier = Modifier
            .background(white)
            .padding(horizontal = 18.dp)
            .padding(vertical = 10.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header row is fixed at 35dp high, and the title is centred vertically within it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(35.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "PLUS会员说明", modifier = Modifier,
                color = c2, fontSize = 18.sp, fontWeight = FontWeight.Bold
            )
        }
        PlusTipsInfo()

    }
}

@Composable
fun PlusTipsInfo() {
    // This holds the layout of the rule 1 Text. It is null until that Text's first layout pass, so
    // a gesture that arrives earlier hands layoutTapGestures a null result.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    // The string is not remembered, so it is rebuilt on every recomposition. Its content is
    // constant, so each rebuild produces an equal string.
    var text = AnnotatedString.Builder().apply {
        withStyle(
            style = SpanStyle(
                color = Color(0xFF288DFF),
                fontSize = 13.sp
            )
        ) {
            append("1、购买PLUS会员赠送的福利币,每日领取的福利币以及会员日活动领取的福利币仅限部分BT游戏使用")
        }
        // The annotation and the orange style are pushed onto a stack, so the first pop below
        // closes the style and the second closes the annotation. Both therefore cover only the
        // bracketed prompt.
        pushStringAnnotation(
            tag = "",
            annotation = ""
        )
        pushStyle(
            SpanStyle(
                color = CFF9100,
                fontSize = 13.sp
            )
        )
        append("(点击查看并搜索)")
        pop()
        pop()
        withStyle(
            style = SpanStyle(
                color = Color(0xFF288DFF),
                fontSize = 13.sp
            )
        ) {
            append("。领取使用明细可在我的-福利币明细中查看。")
        }
        withStyle(
            style = SpanStyle(
                color = Color(0xFFFC2545),
                fontSize = 13.sp
            )
        ) {
            append("\n注: 福利币是否可用,请在游戏详情页中查看.")
        }
    }.toAnnotatedString()
    // Rule 3 keeps its own layout state, so taps on it are resolved against its own layout and not
    // against rule 1's.
    var layoutResult1 by remember { mutableStateOf<TextLayoutResult?>(null) }

    // Because the key is Unit, the gesture coroutine starts once and survives recomposition, and
    // forEachGesture reruns the block for each new gesture. layoutResult is read through its state
    // delegate at the time of the gesture, so it sees the latest layout rather than the value from
    // the first composition.
    val pressIndicator = Modifier.pointerInput(Unit) {
        forEachGesture {
            layoutTapGestures(
                layoutResult,
                text
            )
        }
    }
    var text1 = AnnotatedString.Builder().apply {
        withStyle(
            style = SpanStyle(
                color = Color(0xFF288DFF),
                fontSize = 13.sp
            )
        ) {
            append("3、0.1折游戏专属券在0.1折游戏里膨胀100倍。5元代金券在0.1折游戏可作为500元代金券使用，有效期为1天，请领取后尽快使用，过期后无法返还。游戏内的代金券展示为膨胀后的金额。")
        }
        // This uses the same push/pop pairing as rule 1, so again only the bracketed prompt is
        // annotated.
        pushStringAnnotation(
            tag = "",
            annotation = ""
        )
        pushStyle(
            SpanStyle(
                color = CFF9100,
                fontSize = 13.sp
            )
        )
        append("(点击查看并搜索)")
        pop()
        pop()
        withStyle(
            style = SpanStyle(
                color = Color(0xFFFC2545),
                fontSize = 13.sp
            )
        ) {
            append("\n注: 0.1折游戏专属券是否可用,请在游戏详情页中查看.")
        }
    }.toAnnotatedString()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top
        , horizontalAlignment = Alignment.Start
    ) {
        // onTextLayout writes the layout back into state for the gesture handler. That write
        // triggers a recomposition, which rebuilds the text but leaves the Unit-keyed gesture loop
        // running.
        Text(
            text = text,
            modifier = pressIndicator,
            onTextLayout = {
                layoutResult = it
            }
        )
        Text(
            text = "2、用户选择领取5福利币，5元通用代金券，0.1折游戏专属券，三者每天只能领取其中的一种。未领取视为放弃，过期无法补领，领取的福利币请尽快使用哦~",
            modifier = Modifier.padding(top = 10.dp),
            color = c3, fontSize = 13.sp
        )
        // Rule 3 builds its gesture handler inline, with the same Unit key and the same state-read
        // timing as pressIndicator.
        Text(
            text = text1,
            modifier = Modifier
                .padding(top = 10.dp)
                .pointerInput(Unit) {
                    forEachGesture {
                        layoutTapGestures(
                            layoutResult1,
                            text1
                        )
                    }
                },
            onTextLayout = {
                layoutResult1 = it
            }
        )

        Text(
            text = "4、会员有效期说明：",
            modifier = Modifier.padding(top = 10.dp),
            color = c3, fontSize = 13.sp
        )
        Text(
            text = " · 7天会员效期为7天，用户选择开通套餐一开通当天立即赠送15福利币；选择开通套餐二，赠送3张0.1折游戏专属代金券(满5减5)；会员有效期内每日0点系统自动发放1张，直至发完。",
            modifier = Modifier.padding(top = 4.dp),
            color = c3, fontSize = 13.sp
        )
        Text(
            text = " · 30天会员有效期为30天，用户选择开通套餐一开通当天立即赠送50福利币；选择开通套餐二，赠送15张0.1折游戏专属代金券(满5减5)；会员有效期内每日0点系统自动发放1张，直至发完。",
            modifier = Modifier.padding(top = 4.dp),
            color = c3, fontSize = 13.sp
        )
        // The 90-day and 360-day bullets show only when AppBuildConfig.NOT_ZDY_APP is true;
        // otherwise only the 7-day and 30-day terms are listed.
        if (AppBuildConfig.NOT_ZDY_APP) {
            Text(
                text = " · 90天会员有效期为90天，用户选择开通套餐一开通当天立即赠送165福利币，选择开通套餐二，赠送45张0.1折游戏专属代金券(满5减5)；会员有效期内每日0点系统自动发放1张，直至发完。",
                modifier = Modifier.padding(top = 4.dp),
                color = c3, fontSize = 13.sp
            )
            Text(
                text = " · 360天会员有效期为360天，用户选择开通套餐一开通当天立即赠送678福利币，选择开通套餐二，赠送180张0.1折游戏专属代金券(满5减5)；会员有效期内每日0点系统自动发放1张，直至发完。",
                modifier = Modifier.padding(top = 4.dp),
                color = c3, fontSize = 13.sp
            )
        }
        Text(
            text = "5、首次开通立即发放1张，重复购买会员，则不立即发专属券，剩余专属券在会员有效期内每日0点系统自动发放1张，直至发完，重复购买会员，会员有效时间可叠加，最大可叠加时长为360天。赠送专属代金券每天只能使用1张，有效期30天 。",
            modifier = Modifier.padding(top = 10.dp),
            color = c3, fontSize = 13.sp
        )

        // Rules 6 and 7 use vertical padding rather than top-only padding. Rule 6's 10dp below and
        // rule 7's 10dp above add up to a 20dp gap between them.
        Text(
            text = "6、会员日23:59（UTC+8:00）后未领取奖励视为放弃，过时不予补发。会员日过后，会员日可领额度自动清零，直至下一个会员日开启时重新计算。",
            modifier = Modifier.padding(vertical = 10.dp),
            color = c3, fontSize = 13.sp
        )
        Text(
            text = "7、PLUS会员属虚拟产品，售出不予退换，最终解释权归平台所有。",
            modifier = Modifier.padding(vertical = 10.dp),
            color = c3, fontSize = 13.sp
        )
    }
}

package com.sy277.jp.page

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.jp.CMain
import com.sy277.jp.RCS7
import com.sy277.jp.white
import com.sy277.jp.component.DatePicker
import com.sy277.jp.component.Input
import com.sy277.jp.vm.BankCardVM

import com.sy277.app.core.data.model.pay.BankCard

import kotlinx.coroutines.CoroutineScope

import androidx.compose.material.ModalBottomSheetState

/**
 * Adds the union-pay form to a lazy list as a pinned header, then header, card, phone and code
 * rows, and a last row with the credit-card fields and the submit button; every value is read from
 * or written to state the caller holds.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
fun LazyListScope.unionPayItems(
    scope: CoroutineScope, state: ModalBottomSheetState,
    card: State<BankCard>, phone4: State<String>, code: MutableState<String>,
    codeStr: State<String>, vm: BankCardVM,
    isCreditCard: State<Boolean>, date: MutableState<String>, cvn: MutableState<String>,
) {
    // stickyHeader keeps this row pinned at the top while the rows below scroll past it.
    stickyHeader { stickyHeaderContent() }
    // This row and the card row get the coroutine scope and bottom sheet state.
    item { payHeader(scope, state) }
    item { cardSection(scope, state, card) }
    item { phoneSection(phone4) }
    item { codeSection(code, codeStr, vm, card) }
    item {
        // 信用卡需额外填写有效期和安全码
        if (isCreditCard.value) {
            // Year and month are joined with a hyphen, so 25 and 3 become "25-3".
            DatePicker(false) { year, month -> date.value = "$year-$month" }
            // Each keystroke overwrites cvn, which the submit button reads.
            Input(
                value         = cvn.value,
                onValueChanged = { cvn.value = it },
                title         = "安全码",
                placeholder   = "请输入信用卡安全码",
                isNumber      = true
            )
        }
        // The padding comes before background, so the coloured area is inset from the edges. The
        // button sits outside the if, so it shows for every card type and always passes all four
        // current values to vm.submit.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(top = 40.dp)
                .padding(bottom = 15.dp)
                .height(50.dp)
                .background(CMain, RCS7)
                .clickable { vm.submit(isCreditCard.value, cvn.value, date.value, code.value) },
            contentAlignment = Alignment.Center
        ) {
            Text("确认提交", color = white, fontSize = 13.sp)
        }
    }
}

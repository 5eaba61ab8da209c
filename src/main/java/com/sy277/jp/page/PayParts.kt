/*
 * The screen for paying with a saved card, and its pieces. UnionPayScreen holds the chosen card
 * and the form's text in remembered state, and wraps the list in a modal bottom sheet that lists
 * every card. It hands all of that state to unionPayItems to build the rows. Tapping the card row
 * or the "choose card" text opens the sheet. Picking a card there replaces the chosen one and
 * closes the sheet, and the phone tail and credit flag follow through derived state. The code
 * button calls BankCardVM.sendCode and stays disabled while the view model's countdown runs.
 */
package com.sy277.jp.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.core.data.model.pay.BankCard
import com.sy277.jp.C9
import com.sy277.jp.c2
import com.sy277.jp.cMain
import com.sy277.jp.component.Input
import com.sy277.jp.rCS5
import com.sy277.jp.vm.BankCardVM
import com.sy277.jp.white
import com.sy277.v22.PayDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Pays the chosen amount with one of the user's saved cards, picked from a bottom sheet. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun UnionPayScreen(vm: BankCardVM = viewModel()) {
    // The cards come from the pay data already held in PayDataHelper; no request is made here.
    val cards = PayDataHelper.instance.data?.bank_list.orEmpty()
    // first() throws on an empty list, so the screen needs at least one saved card. remember keeps
    // the choice across recompositions.
    val card = remember { mutableStateOf(cards.first()) }
    // Recomputed only when the card changes. A phone ending 5678 gives "5678", and a missing phone
    // gives "".
    val phone4 = remember { derivedStateOf { card.value.phone.orEmpty().takeLast(4) } }
    // is_credit equal to 1 marks a credit card; any other value is treated as a debit card.
    val isCreditCard = remember { derivedStateOf { card.value.is_credit == 1 } }
    val code = remember { mutableStateOf("") }
    val date = remember { mutableStateOf("") }
    val cvn = remember { mutableStateOf("") }
    // Mirrors the view model's countdown text: IDLE while a code can be requested, then "60s",
    // "59s" and so on.
    val codeStr = vm.codeStr.collectAsState()
    // Starts hidden. Only the card row and the choose text call show().
    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()
    ModalBottomSheetLayout(sheetState = state, sheetContent = {
        cards.forEach { c ->
            Text(c.label(), Modifier.fillMaxWidth().clickable {
                card.value = c
                // hide() is a suspending animation, so it is launched in the composition's
                // coroutine scope.
                scope.launch { state.hide() }
            }.padding(15.dp), color = c2, fontSize = 15.sp)
        }
    }) {
        LazyColumn(Modifier.fillMaxSize().background(white)) {
            // Passes the state holders rather than their values, so the rows read them and
            // recompose when they change.
            unionPayItems(scope, state, card, phone4, code, codeStr, vm, isCreditCard, date, cvn)
        }
    }
}

/** A card as the screens show it: bank, tail of the number and kind. */
fun BankCard.label() = "$bank_name (${card_no.orEmpty().takeLast(4)}) ${if (is_credit == 1) "信用卡" else "储蓄卡"}"

/**
 * The screen's top reuses the bind-card title bar, whose arrow closes the activity.
 */
@Composable
fun stickyHeaderContent() = BindNewCardTop()

/** The amount, and the way to another card. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun payHeader(scope: CoroutineScope, state: ModalBottomSheetState) {
    Amount()
    // Opens the same sheet as a tap on cardSection.
    Text("选择银行卡", Modifier.clickable { scope.launch { state.show() } }.padding(15.dp), color = c2, fontSize = 15.sp)
}

/** The chosen card; a tap opens the card sheet. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun cardSection(scope: CoroutineScope, state: ModalBottomSheetState, card: State<BankCard>) {
    // The whole row is the tap target, not only the "更换 >" text.
    Row(Modifier.fillMaxWidth().clickable { scope.launch { state.show() } }.padding(15.dp)) {
        Text(card.value.label(), Modifier.weight(1f), color = c2, fontSize = 14.sp)
        Text("更换 >", color = C9, fontSize = 14.sp)
    }
}

@Composable
fun phoneSection(phone4: State<String>) {
    // Shows the last four digits from phone4, e.g. "尾号5678".
    Text("验证码将发送至尾号${phone4.value}的手机", Modifier.padding(15.dp, 5.dp), color = C9, fontSize = 13.sp)
}

/** The SMS code field and the button that has the bank send it for the chosen card. */
@Composable
fun codeSection(code: MutableState<String>, codeStr: State<String>, vm: BankCardVM, card: State<BankCard>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 gives the field whatever width the row has left after the 120dp button.
        Input(modifier = Modifier.weight(1f), value = code.value, title = "验证码", hint = "请输入验证码", cornerRadius = true) {
            code.value = it
        }
        // Clickable only while the text equals IDLE, so no second order starts during the
        // 60-second countdown. The amount is read from PayDataHelper at the moment of the tap.
        Box(
            Modifier.padding(end = 15.dp).width(120.dp).height(43.dp).background(cMain, rCS5)
                .clickable(enabled = codeStr.value == BankCardVM.IDLE) { vm.sendCode(PayDataHelper.instance.mAmount, card.value) },
            contentAlignment = Alignment.Center
        ) { Text(codeStr.value, color = white, fontSize = 13.sp) }
    }
}

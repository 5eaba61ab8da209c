/*
 * Lists the user's saved cards. It calls BankCardVM.loadCards when the screen first composes and
 * redraws from the view model's cards flow. Until a reply arrives, and whenever the reply brings
 * no cards, the empty-list text is shown.
 */
package com.sy277.jp.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.jp.C9
import com.sy277.jp.RCS10
import com.sy277.jp.component.DarkTitleBar
import com.sy277.jp.f5
import com.sy277.jp.vm.BankCardVM
import com.sy277.jp.white

/** The user's saved bank cards, the ones bank-card pay offers. */
@Composable
fun MyBankCardScreen(vm: BankCardVM = viewModel()) {
    val activity = LocalContext.current as? Activity
    val cards by vm.cards.collectAsState()
    // Keyed on Unit, the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadCards() }
    Column(Modifier.fillMaxSize().background(f5)) {
        DarkTitleBar("我的银行卡", { activity?.finish() }) {}
        // Shown both before the load ends and when the request fails or returns no cards, since
        // loadCards falls back to an empty list.
        if (cards.isEmpty()) Text("暂无银行卡", Modifier.padding(15.dp), color = C9, fontSize = 14.sp)
        cards.forEach {
            // Each card is a blue rounded tile with its label(). For example, a debit card ending
            // 6789 reads "<bank> (6789) 储蓄卡".
            Text(
                it.label(), Modifier.fillMaxWidth().padding(15.dp, 8.dp).background(Color(0xFF3C6FD8), RCS10).padding(20.dp),
                color = white, fontSize = 16.sp
            )
        }
    }
}

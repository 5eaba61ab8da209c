/*
 * Fixed pieces of the bank-card pay screen: a white title bar, the amount, a section heading and a
 * closing hint. None of them keep state. Amount reads PayDataHelper.instance.mAmount each time it
 * composes, so it shows whatever amount was stored there before the screen opened.
 */
package com.sy277.jp.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.jp.C2
import com.sy277.jp.C9
import com.sy277.jp.cMain
import com.sy277.jp.white
import com.sy277.v22.PayDataHelper

/** The bind-card screen's title bar; its back arrow closes the screen. */
@Composable
fun BindNewCardTop() {
    // as? gives null when the context is not an Activity, and the back arrow then does nothing.
    val activity = LocalContext.current as? Activity
    Box(Modifier.fillMaxWidth().height(48.dp).background(white), contentAlignment = Alignment.Center) {
        Text("〈", Modifier.align(Alignment.CenterStart).clickable { activity?.finish() }.padding(15.dp), fontSize = 16.sp)
        Text("银行卡支付", fontSize = 17.sp, color = C2)
    }
}

/** The amount to pay. */
@Composable
fun Amount() {
    Column(Modifier.fillMaxWidth().padding(vertical = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("支付金额", fontSize = 13.sp, color = C9)
        // The stored amount is printed as it is after a yuan sign, with no decimal formatting.
        Text("¥${PayDataHelper.instance.mAmount}", fontSize = 28.sp, color = cMain, fontWeight = FontWeight.Bold)
    }
}

/**
 * Heading for the new-card section.
 */
@Composable
fun PayWayTitle() {
    Text("绑定新银行卡", Modifier.padding(15.dp), fontSize = 15.sp, color = C2, fontWeight = FontWeight.Bold)
}

@Composable
fun BottomTip() {
    // Tells the user that the code goes to the phone number the bank holds for the card and must
    // not be shared.
    Text(
        "验证码将发送至银行卡预留手机号，请勿泄露给他人。", Modifier.padding(15.dp),
        fontSize = 12.sp, color = C9
    )
}

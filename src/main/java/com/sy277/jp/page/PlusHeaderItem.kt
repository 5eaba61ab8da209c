/*
 * Lays out a 120dp header in which a 74dp band in black1 sits at the top and PlusHeader1 is drawn
 * over it. The user data and the three state holders are passed straight through to PlusHeader1.
 */
package com.sy277.jp.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.jp.black1

@Composable
fun PlusHeaderItem(user: UserInfoVo.DataBean,
                   vipLevel: MutableIntState,
                   et: MutableLongState,
                   etVip: MutableLongState) {
    val modifier = Modifier
        .fillMaxWidth()
        .height(120.dp)
    Box(
        modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The band is composed first, so PlusHeader1, which comes later in the same Box, draws on
        // top of it.
        val bandModifier = Modifier
            .fillMaxWidth()
            .height(74.dp)
            .background(color = black1)
        Box(bandModifier)
        val modifierHead = Modifier
            .fillMaxWidth()
            .height(130.dp)
        // Both children align TopStart, so the header content starts at the band's top edge rather
        // than below it.
        PlusHeader1(modifier = modifierHead, user, vipLevel, et, etVip)
    }
}

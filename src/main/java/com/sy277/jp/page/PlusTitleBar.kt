/*
 * Draws a header as an extension on LazyItemScope, so it can only be called inside a lazy list
 * item. It emits StatusBar with black1, then DarkTitleBar. Back closes JPPlusActivity.activity,
 * and a right-hand goumaijilu text passes taps to the view model.
 */
package com.sy277.jp.page

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.app.R
import com.sy277.jp.JPPlusActivity
import com.sy277.jp.black1
import com.sy277.jp.component.DarkTitleBar
import com.sy277.jp.component.StatusBar
import com.sy277.jp.vm.PlusJPVM
import com.sy277.jp.white

@Composable
fun LazyItemScope.PlusTitleBar(vm: PlusJPVM) {
    StatusBar(black1)
    // The back handler uses a safe call, so when JPPlusActivity.activity is null a back tap does
    // nothing.
    DarkTitleBar(
        title = stringResource(id = R.string._277_plus),
        onBarBack = { JPPlusActivity.activity?.finish() },
        barRight = {
            Text(
                text = stringResource(id = R.string.goumaijilu),
                modifier = Modifier
                    .clickable {
                        // clickable is applied before padding, so the whole padded area takes
                        // taps, not only the glyphs.
                        vm.plusRecord()
                    }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                color = white,
                fontSize = 12.sp
            )
        }
    )
}

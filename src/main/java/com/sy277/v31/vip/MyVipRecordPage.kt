/*
 * Shows a scrolling table of VIP card claim records, with one row per entry in the view model's
 * list under a pinned three-column header. When the list is empty, a single centred message is
 * shown instead of rows. The page asks the view model to load data once it enters composition;
 * each record is drawn by VipRecordItem.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.jp.c6
import com.sy277.jp.df
import com.sy277.jp.white
import com.sy277.v31.T

/**
 * The opt-in is needed because stickyHeader is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VipRecordPage(vm: VipRecordVM = viewModel()) {
    // remember keeps the first list reference across recompositions, so the page only reflects
    // changes made inside that same list object, not a new list later assigned to vm.list.
    val list = remember { vm.list }
    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .background(white)) {
        // The header stays pinned at the top while scrolling; its three equal 1f weights match the
        // three columns of VipRecordItem, so changing one layout means changing the other to keep
        // the columns aligned.
        stickyHeader {
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .background(df)) {
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                    contentAlignment = Alignment.Center){
                    T(t = "领取时间", c = c6, s = 13)
                }
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                    contentAlignment = Alignment.Center){
                    T(t = "领取卡号", c = c6, s = 13)
                }
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                    contentAlignment = Alignment.Center){
                    T(t = "到期时间", c = c6, s = 13)
                }
            }
        }

        if (list.isNotEmpty()) {
            // The divider comes before every record, including the first, so it also separates the
            // header from the first row.
            items(list.size){
                // divider line above each record
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(df))
                VipRecordItem(list[it])
            }
        }
        else{
            item{
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(253.dp),
                    contentAlignment = Alignment.Center
                ){
                    Column(modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        T(t = "还没有领取的记录呢~", s = 12, c = c6)
                    }

                }
            }
        }
    }

    // The Unit key makes initData run once when the page enters composition and not on
    // recomposition; the list is first read before loading starts.
    LaunchedEffect(key1 = Unit, block = {
        vm.initData()
    })

}

@Composable
fun VipRecordItem(vo: VipRecordVo) {
    // The fixed 54dp height fits the date and time lines stacked with a 3dp gap.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(54.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Column(modifier = Modifier
            .weight(1f)
            .fillMaxHeight(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            T(t = vo.date, c = c6, s = 12, false)
            Box(modifier = Modifier.size(3.dp))
            T(t = vo.time, c = c6, s = 12, false)
        }
        Box(modifier = Modifier
            .weight(1f)
            .fillMaxHeight(),
            contentAlignment = Alignment.Center) {
            // A null remarks falls back to the fixed label, so the middle column is never blank.
            T(t = vo.remarks?:"省钱卡", c = c6, s = 12, false)
        }
        Box(modifier = Modifier
            .weight(1f)
            .fillMaxHeight(),
            contentAlignment = Alignment.Center) {
            T(t = vo.expire, c = c6, s = 12, false)
        }
    }
}

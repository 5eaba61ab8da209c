/*
 * Fills a LazyRow with one layout.H5Item per entry, reading isLeft to choose between recommendList
 * and playedList in h5Data.
 */
package com.sy277.v26.widget

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.sy277.v26.holder.H5DataVo

class H5LazyRowContent(
    private val isLeft: MutableState<Boolean>,
    private val h5Data: MutableState<H5DataVo?>,
    private val layout: JPH5Layout
) :
    Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        if (isLeft.value) {
            // A null h5Data or list gives a count of 0, so no items are emitted.
            val count = h5Data.value?.recommendList?.size ?: 0
            lazyRow.items(count){
                // The list is read again when each item is composed, and a null entry is skipped.
                val data = h5Data.value?.recommendList?.get(it)
                data?.also {
                    layout.H5Item(it)
                }
            }
        } else {

            val count = h5Data.value?.playedList?.size ?: 0
            lazyRow.items(count){
                val data = h5Data.value?.playedList?.get(it)
                data?.also {
                    layout.H5Item(it)
                }
            }
        }
    }
}

package com.sy277.v26.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameVo

/**
 * 本周新游列表的条目内容
 */
class WeekNewScreenItemContent(
    private val games: MutableState<BoutiqueGameListVo?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var `$changed` = `$changed`
        // Bits under mask 112 hold the index state. If they are unset, they are filled from
        // composer.changed(index): 32 if it changed, 16 if not.
        if (`$changed` and 112 == 0) {
            `$changed` =
                `$changed` or if (`$composer`.changed(index)) 32 else 16
        }
        // The body is skipped only when the masked bits equal 144 and the composer allows
        // skipping. Otherwise the item is recomposed.
        if (`$changed` and 721 == 144 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    940983536,
                    `$changed`,
                    -1,
                    "com.sy277.v26.compose.WeekNewScreen.<anonymous>.<anonymous>.<anonymous> (WeekNewScreen.kt:54)"
                )
            }

            // A null state or list gives a null item and nothing is drawn. An index outside the
            // list makes get throw.
            val gameItem: BoutiqueGameVo? =
                games.value?.list?.get(index)
            if (gameItem != null) {
                // The index bits under mask 112 are passed on, with bit 8 added.
                RankGameItem(
                    gameItem,
                    index,
                    `$composer`,
                    `$changed` and 112 or 8
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

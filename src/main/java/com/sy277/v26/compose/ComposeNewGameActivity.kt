/*
 * Hosts the new-games page and keeps itself in a static field, so the companion's helpers can open
 * the game detail page or the browser from it. On create it records itself and asks
 * NewGameRepository.yzrmxy for the weekly list, putting a good answer in AppModel.YZRMXY. It then
 * builds a Compose column with a header row (back plus three tab labels) and the chosen tab's
 * screen below it. The tab index lives in remembered state, so a tap recolors the labels and swaps
 * the screen.
 */
package com.sy277.v26.compose

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.app.R
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.v26.vm.NewGameRepository

/**
 * The new-games page: the release timeline (新游首发), the booking list (新游预约) and this week's
 * ranking (本周新游) under tabs.
 */
class ComposeNewGameActivity : AppCompatActivity() {

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy. While no page is open it is null, and the
         * helpers below pass that null on to the starters.
         */
        private var ma: Activity? = null

        /** The page while it is open: the dialogs and pages it opens start from it. */
        @JvmStatic
        fun getMA(): Activity? = ma

        fun goGameDetail(gameid: Int, game_type: Int) {
            FragmentHolderActivity.startFragmentInActivity(ma, NewGameDetailInfoFragment.newInstance(gameid, game_type))
        }

        fun goGameDetail(gameid: String, game_type: String?) {
            // game_type falls back to 1 when it is null or not a number: "abc" gives 1. gameid
            // uses toInt, so a non-numeric id throws NumberFormatException.
            goGameDetail(gameid.toInt(), game_type?.toIntOrNull() ?: 1)
        }

        fun goBrowser(url: String?) {
            BrowserActivity.newInstance(ma, url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ma = this
        NewGameRepository().yzrmxy(object : OnBaseCallback<BoutiqueGameListDataVo>() {
            override fun onSuccess(data: BoutiqueGameListDataVo?) {
                // Only a non-null answer that reports OK replaces the shared value. A failed or
                // empty answer leaves the previous list in place.
                if (data != null && data.isStateOK) AppModel.YZRMXY.value = data.data
            }
        })
        setContent {
            // remember keeps the index across recompositions, starting on tab 0.
            val tab = remember { mutableIntStateOf(0) }
            Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
                Row(modifier = Modifier.fillMaxWidth().height(48.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = getString(R.string.fanhui),
                        modifier = Modifier.clickable { finish() }.padding(horizontal = 15.dp),
                        color = colorResource(R.color.c2)
                    )
                    // Each title's position (0, 1, 2) is the value written to tab and matched by
                    // the when below.
                    listOf("新游首发", "新游预约", "本周新游").forEachIndexed { i, title ->
                        Text(
                            text = title,
                            modifier = Modifier.weight(1f).clickable { tab.intValue = i },
                            color = colorResource(if (tab.intValue == i) R.color.main else R.color.c2),
                            fontSize = 16.sp,
                            fontWeight = if (tab.intValue == i) FontWeight.Bold else FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // 0 and 1 pick their screens, and any other value (here only 2) shows the weekly
                // ranking.
                when (tab.intValue) {
                    0 -> FirstScreen()
                    1 -> BookScreen()
                    else -> WeekNewScreen()
                }
            }
        }
    }

    override fun onDestroy() {
        // Identity check: if a second page has taken the field before this one is destroyed,
        // clearing it here would leave that page's helpers without an activity.
        if (ma === this) ma = null
        super.onDestroy()
    }
}

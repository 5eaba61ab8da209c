/*
 * Renders a scrolling game home page from the view model's miluData, showing nothing until that
 * value is non-null. Each LazyColumn item is one section (banner, entry row, titled game lists,
 * genre list, grid) and draws only when its backing field is non-null. Ad slots from
 * milu_table_plaque_1 are placed between sections and inside game lists. Data loading starts from
 * the LaunchedEffect at the end, and game taps go to goGameDetail with the item's gameid,
 * game_type and the current context.
 */
package com.sy277.v28.milu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.jp.CF568
import com.sy277.v28.milu.compose.M_Ad1
import com.sy277.v28.milu.compose.M_Ad2
import com.sy277.v28.milu.compose.M_Banner
import com.sy277.v28.milu.compose.M_Boutique
import com.sy277.v28.milu.compose.M_Enter
import com.sy277.v28.milu.compose.M_Title
import com.sy277.v28.milu.compose.M_Title2
import com.sy277.v28.milu.compose.M_TitleB
import com.sy277.v28.milu.compose.MiLuGameX
import com.sy277.v28.milu.compose.MiLuGenreX
import com.sy277.v28.milu.compose.MiLuGridListX
import com.sy277.v28.milu.compose.goGameDetail
import com.sy277.v28.ui.AdaptTheme

@Composable
fun MiLuPage(vm: MiluVM = viewModel()) {
  val context = LocalContext.current
  // The remembered state object is read through the delegate, so this composable recomposes
  // whenever miluData's value changes.
  val vo by remember { vm.miluData }

  // While vo is null the page is empty; it fills in once initData sets miluData.
  vo?.run {
    // The plaque's slots are used from pos_9 at the top down to pos_1 near the bottom.
    val tp = milu_table_plaque_1
    AdaptTheme {
      LazyColumn(
        Modifier.fillMaxSize().background(CF568)
      ) {
        item {
          slider_list?.run {
            M_Banner(this)
          }
        }
        item {
          M_Enter()
        }
        item {
          M_TitleB()
        }
        item {
          tp?.pos_9?.run {
            M_Ad1(this)
          }
        }
        item {
          // No emptiness check here, so a non-null empty list still shows the title and trailing
          // spacer.
          milu_index_page_haoyou?.list?.run {
            M_Title(R.mipmap.ml1, "")
            M_Boutique(this)
            M_TitleB()
          }
        }
        item {
          tp?.pos_8?.run {
            M_Title(R.mipmap.ml2, "加入游戏内测员,领取专属福利!")
            M_Ad2(this)
            M_TitleB()
          }
        }
        item {
          milu_index_page_bkcw?.list?.run {
            // The title needs a non-empty list, while the games and ad below also need size > 0.
            // For size 3 the order is game 0, the pos_7 ad, then games 1 and 2.
            if (isNotEmpty()) M_Title(R.mipmap.ml3, "这周大家都在玩的爆款游戏")
            val size = size
            if (size > 0) {
              // get(0) is evaluated when the click lambda runs, against the same list.
              MiLuGameX(get(0)) { goGameDetail(get(0).gameid, get(0).game_type, context) }
              tp?.pos_7?.run {
                M_Ad2(this)
              }
              // repeat gives it = 0..size-2, so it + 1 covers indexes 1..size-1; size 1 repeats
              // zero times.
              repeat(size - 1) {
                val d = get(it + 1)
                MiLuGameX(d) { goGameDetail(d.gameid, d.game_type, context) }
              }
              M_TitleB()
            }
          }
        }
        item {
          tp?.pos_6?.run {
            M_Ad1(this)
          }
        }
        item {
          tp?.pos_5?.run {
            M_Title(R.mipmap.ml4, "诚招游戏体验官，进游戏享受GM特权福利！")
            M_Ad2(this)
            M_TitleB()
          }
        }
        item {
          milu_index_page_syrt?.list?.run {
            // Same layout as the block above, with the pos_4 ad after the first game.
            if (isNotEmpty()) M_Title(R.mipmap.ml5, "臻选口碑好游 超多福利领到手软")
            val size = size
            if (size > 0) {
              MiLuGameX(get(0)) { goGameDetail(get(0).gameid, get(0).game_type, context) }
              tp?.pos_4?.run {
                M_Ad2(this)
              }
              repeat(size - 1) {
                val d = get(it + 1)
                MiLuGameX(d) { goGameDetail(d.gameid, d.game_type, context) }
              }
              M_TitleB()
            }
          }
        }
        item {
          tp?.pos_3?.run {
            M_Title(R.mipmap.ml6, "火热新游 抢先体验")
            M_Ad2(this)
            M_TitleB()
          }
        }
        item {
          milu_index_page_xqhy?.list?.run {
            // Same layout again, with the pos_2 ad after the first game.
            if (isNotEmpty()) M_Title(R.mipmap.ml7, "精选关注度超高的人游戏 玩点新鲜的")
            val size = size
            if (size > 0) {
              MiLuGameX(get(0)) { goGameDetail(get(0).gameid, get(0).game_type, context) }
              tp?.pos_2?.run {
                M_Ad2(this)
              }
              repeat(size - 1) {
                val d = get(it + 1)
                MiLuGameX(d) { goGameDetail(d.gameid, d.game_type, context) }
              }
              M_TitleB()
            }
          }
        }
        item {
          milu_index_page_ecy?.list?.run {
            // Shown for any non-null list, even an empty one.
            M_Title(id = R.mipmap.ml8)
            MiLuGridListX(this) { goGameDetail(it.gameid, it.game_type, context) }
            M_TitleB()
          }
        }
        item {
          tp?.pos_1?.run {
            M_Title(R.mipmap.ml10, "上线就送充值，可以真正领充值的手游！")
            M_Ad2(this)
            M_TitleB()
          }
        }
        item {
          milu_index_page_wxck?.list?.run {
            M_Title(R.mipmap.ml11, "")
            M_Boutique(this)
            M_TitleB()
          }
        }
        item {
          milu_index_recommend_genre?.list?.run {
            M_Title2(R.mipmap.ml12)
            MiLuGenreX(this)
          }
        }
        // This final spacer item is always emitted while vo is non-null.
        item {
          M_TitleB()
        }
      }
    }
  }

  // A Unit key runs initData once when the page enters composition, not on every recomposition.
  LaunchedEffect(Unit) {
    vm.initData()
  }

}

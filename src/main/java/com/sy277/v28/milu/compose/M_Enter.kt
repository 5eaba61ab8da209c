/*
 * Draws a fixed row of five shortcut entries, each an icon above a bold title, and opens a screen
 * chosen by the entry's menu id when it is tapped. The same id picks the bundled fallback icon
 * through getEnterPic when the entry has no picture URL. For ids 3, 5, 7 and 9 the tap first
 * checks UserInfoModel's login flag and opens LoginActivity instead when it is false. Other ids
 * open their target directly, either as an activity or as a fragment hosted by
 * FragmentHolderActivity.
 */
package com.sy277.v28.milu.compose

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.task.NewTaskCenterFragment
import com.sy277.app.core.view.coupon.CouponFragment
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.core.view.transaction.TransactionMainFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.rebate.AutoRebateFragment
import com.sy277.app1.model.main.recommend.IconMenuListItem
import com.sy277.jp.JPPlusActivity
import com.sy277.jp.c2
import com.sy277.v21.ui.Active648Fragment
import com.sy277.v21.ui.NewDiscountFragment
import com.sy277.v21.ui.NewGameListFragment
import com.sy277.v26.compose.ComposeNewGameActivity

/**
 * GlideImage is marked experimental, so without this opt-in the compiler flags its use below.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun M_Enter() {
    val context = LocalContext.current
    // Rebuilt on every recomposition. Insertion order is the left-to-right screen order, and the
    // ids are not in sequence (3, 5, 4, 8, 7), so this order, not the id, sets each entry's
    // position.
    val list = mutableListOf<IconMenuListItem>().apply {
        add(IconMenuListItem(3, "会员福利"))
        add(IconMenuListItem(5, "领券中心"))
        add(IconMenuListItem(4, "限时折扣"))
        add(IconMenuListItem(8, "送648"))
        add(IconMenuListItem(7, "任务赚金"))
    }
    // The height is fixed at 80 dp, and each column is centred vertically within it.
    Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
    ) {
        // Every column gets weight 1f, so the five entries split the width equally: on a 360 dp
        // wide row each gets 72 dp.
        list.forEach { item ->
            Column(
                    modifier = Modifier
                            .weight(1f)
                            .wrapContentHeight()
                            .clickable(enabled = item.menu_id != null) {
                                // The when has no else branch, so a tap on any id outside 1 to 9
                                // does nothing.
                                when (item.menu_id) {
                                    1 -> {
                                        context.startActivity(
                                                Intent(context, ComposeNewGameActivity::class.java)
                                        )
                                    }

                                    2 -> {
                                        FragmentHolderActivity.startFragmentInActivity(
                                                context,
                                                NewGameListFragment()
                                        )
                                    }

                                    3 -> {
                                        // Member benefits need a logged-in user; otherwise only
                                        // the login screen is opened, and the tap does not go on
                                        // to JPPlusActivity.
                                        if (UserInfoModel.getInstance().isLogined) {
                                            JPPlusActivity.jump(context)
                                        } else {
                                            context.startActivity(
                                                    Intent(context, LoginActivity::class.java)
                                            )
                                        }
                                    }

                                    4 -> {
                                        FragmentHolderActivity.startFragmentInActivity(
                                                context,
                                                NewDiscountFragment()
                                        )
                                    }

                                    5 -> {
                                        // The coupon centre uses the same login gate as id 3, with
                                        // the same fallback to LoginActivity.
                                        if (UserInfoModel.getInstance().isLogined) {
                                            FragmentHolderActivity.startFragmentInActivity(
                                                    context,
                                                    CouponFragment()
                                            )
                                        } else {
                                            context.startActivity(
                                                    Intent(context, LoginActivity::class.java)
                                            )
                                        }
                                    }

                                    6 -> {
                                        FragmentHolderActivity.startFragmentInActivity(
                                                context,
                                                TransactionMainFragment()
                                        )
                                    }

                                    7 -> {
                                        // The task centre is gated by login in the same way.
                                        if (UserInfoModel.getInstance().isLogined) {
                                            FragmentHolderActivity.startFragmentInActivity(
                                                    context,
                                                    NewTaskCenterFragment()
                                            )
                                        } else {
                                            context.startActivity(
                                                    Intent(context, LoginActivity::class.java)
                                            )
                                        }
                                    }

                                    8 -> {
                                        FragmentHolderActivity.startFragmentInActivity(
                                                context,
                                                Active648Fragment()
                                        )
                                    }

                                    9 -> {
                                        // Auto rebate is the fourth login-gated entry; ids 1, 2,
                                        // 4, 6 and 8 open without checking login.
                                        if (UserInfoModel.getInstance().isLogined) {
                                            FragmentHolderActivity.startFragmentInActivity(
                                                    context,
                                                    AutoRebateFragment()
                                            )
                                        } else {
                                            context.startActivity(
                                                    Intent(context, LoginActivity::class.java)
                                            )
                                        }
                                    }
                                }
                            },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null or empty pic falls back to the bundled icon for this menu id; only a
                // non-empty URL goes through Glide.
                if (item.pic.isNullOrEmpty()) {
                    Image(
                            modifier = Modifier.size(46.dp),
                            painter = painterResource(id = getEnterPic(item.menu_id)),
                            contentDescription = null
                    )
                } else {
                    GlideImage(
                            modifier = Modifier.size(46.dp),
                            model = item.pic?.replace("https", "http"),
                            contentDescription = null
                    ) {
                        // DiskCacheStrategy.ALL keeps both the fetched source data and the
                        // decoded, transformed result on disk, so later draws can skip the
                        // network.
                        it.diskCacheStrategy(DiskCacheStrategy.ALL)
                    }
                }

                Text(
                        modifier = Modifier.padding(top = 7.dp),
                        text = item.title ?: "",
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        color = c2
                )
            }
        }

    }
}

/**
 * Maps a menu id to a bundled mipmap. Any id outside 1 to 8, null included, falls to enter_icon9;
 * for example, 4 gives enter_ld.
 */
private fun getEnterPic(menuId: Int?): Int {
    return when (menuId) {
        1 -> R.mipmap.enter_icon1
        2 -> R.mipmap.enter_icon2
        3 -> R.mipmap.enter_vip
        4 -> R.mipmap.enter_ld
        5 -> R.mipmap.enter_coupon
        6 -> R.mipmap.enter_icon6
        7 -> R.mipmap.enter_task
        8 -> R.mipmap.enter_648
        else -> R.mipmap.enter_icon9
    }
}

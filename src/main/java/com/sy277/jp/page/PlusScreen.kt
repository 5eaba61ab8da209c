/*
 * Builds the membership purchase screen as a scrolling list whose state holders all come from
 * PlusJPVM and are remembered once per composition. A user with no user info is sent to login and
 * the screen's activity is finished before anything else is composed. Otherwise a LazyColumn shows
 * a sticky title bar, a header that appears only once data holds a value, and the buy-or-gift
 * choice, the content, the platform selection and the description items. A LaunchedEffect at the
 * end asks the view model for plus data and then the gift days.
 */
package com.sy277.jp.page

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.AppBuildConfig
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.jp.JPPlusActivity
import com.sy277.jp.f5
import com.sy277.jp.vm.PlusJPVM

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PlusScreen(
    jpvm: PlusJPVM = viewModel()
) {
    // remember keeps the view model's own state object, so later reads of data.value still track
    // its changes and recompose.
    val data = remember { jpvm.data }
    //执行刷新的全局遍历
    val refreshFlag = remember { mutableIntStateOf(0) }
    val isGetCoupon = remember { jpvm.isGetCoupon }
    val pd = remember { jpvm.pd }
    val vipLevel = remember { jpvm.vipLevel }
    val et = remember { jpvm.et }
    val etVip = remember { jpvm.etVip }

    val userInfo: UserInfoVo.DataBean? = UserInfoModel.instance.userInfo
    // Because of the return below, a missing user also skips the LaunchedEffect, so no data
    // request is made.
    if (userInfo == null) {
        // Not logged in: open the login page and close this screen
        FragmentHolderActivity.startFragmentInActivity(
            JPPlusActivity.activity,
            LoginFragment.newObj()
        )
        (JPPlusActivity.activity)?.finish()
        return
    }

    var isLeft = remember { mutableStateOf(true) }
    // The initial selection is 360 when NOT_ZDY_APP is true and 30 otherwise. PlusChoose receives
    // this state and the data together.
    val select = remember { mutableIntStateOf(if (AppBuildConfig.NOT_ZDY_APP) 360 else 30) }


    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(f5)
            .navigationBarsPadding()
    ) {
        stickyHeader {
            //标题栏
            PlusTitleBar(jpvm)
        }

        //上面的头部信息
        if (data.value != null) {
            // The header item is added only while data.value is non-null, so it appears on the
            // recomposition after the data arrives.
            item {
                PlusHeaderItem(
                    userInfo,
                    vipLevel,
                    et,
                    etVip
                )
            }
        }

        item {
            //是否是购买还是赠送
            PlusGetChoose(isLeft)
        }

        // The arguments are plain values read from state, so this item recomposes whenever the
        // level, the buy-or-gift choice, the coupon flag or pd changes.
        item {
            //选择内容
            PlusChooseContent(
                vipLevel.intValue,
                isLeft.value,
                isGetCoupon.value,
                pd.value
            )
        }

        item {
            PlusDes()
        }

        item {
            //选择购买的平台
            PlusTitle1(data)
        }

        item {
            //选择购买
            PlusChoose(
                select, data
            )
        }

        item {
            //下面的描述
            PlusDesRight1()
        }
        item {
            PlusDesRight2()
        }
        item {
            PlusDesRight3()
        }
    }

    // 请求数据
    LaunchedEffect(refreshFlag.intValue) {
        // This runs on first composition and again whenever refreshFlag changes. plusData is
        // called before getPlusDay.
        jpvm.plusData()
        //刷新赠送
        jpvm.getPlusDay()
    }
}

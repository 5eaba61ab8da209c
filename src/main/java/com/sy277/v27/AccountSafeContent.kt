/*
 * Builds the account and security screen as lazy list content, adding one item per section when
 * invoked with a LazyListScope. The state holders are read inside the item lambdas or by the
 * section composables they are passed to, so changes to them recompose those items. Each section
 * is drawn by an extension composable on the activity.
 */
package com.sy277.v27

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.jp.RCS10
import com.sy277.jp.white

/**
 * Implementing Function1<LazyListScope, Unit> lets an instance be passed directly where LazyColumn
 * expects its content lambda.
 */
class AccountSafeContent(
    private val user: MutableState<UserInfoVo.DataBean?>,
    private val activity: JPAccountActivity,
    private val nick: MutableState<String>,
    private val iconState: MutableState<Boolean>,
    private val icon: MutableState<String>,
    private val mobile: MutableState<String>,
    private val realIdName: MutableState<String>,
    private val cacheSize: MutableState<String>,
    private val version: MutableState<String>,
) : Function1<LazyListScope, kotlin.Unit> {
    override fun invoke(scope: LazyListScope) {
        // User sections are only shown once user data is available
        if (user.value != null) {
            scope.item {
                // AccountInfoItem is built with the shared state holders and immediately applied
                // to this item's scope.
                AccountInfoItem(activity, user, nick, iconState, icon)(this)
            }
            scope.item {
                activity.AccountSafeMobileSection(mobile, realIdName)
            }
        }
        // These two sections and the settings card are added whether or not a user is loaded.
        scope.item {
            activity.AccountSafeFirstSection()
        }
        scope.item {
            activity.AccountSafeSecondSection()
        }
        scope.item {
            activity.SectionTitle("其他设置")
            // A white card shaped by RCS10 groups the three settings rows, with dividers only
            // between rows.
            Column(
                modifier = Modifier
                    .padding(
                        horizontal = 15.dp
                    )
                    .wrapContentHeight()
                    .background(white, RCS10),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                activity.CommonItem("切换线路", "极速", action = activity.AccountSafeSwitchLine())
                activity.ItemDivider()
                activity.CommonItem("清理缓存", cacheSize.value, action = activity.AccountSafeClearCache())
                activity.ItemDivider()
                // activity.vm is assigned by OnCreateContent during composition, before this row
                // can be clicked.
                activity.CommonItem("检查更新", version.value, action = {
                    activity.vm.getAppVersion(activity)
                })
            }
        }
    }
}

/*
 * Renders the account screen's profile section as a lazy-list item: a section title, then a white
 * rounded card with username, nickname and avatar rows separated by dividers. Its values come from
 * MutableState holders passed in by the activity, so reading them during composition recomposes
 * the item whenever the activity changes them. The nickname and avatar rows get click actions that
 * call back into the activity, and the avatar row embeds UserIconContent built from the same icon
 * states.
 */
package com.sy277.v27

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.jp.RCS10
import com.sy277.jp.c6
import com.sy277.jp.white

internal class AccountInfoItem(
    private val activity: JPAccountActivity,
    private val user: MutableState<UserInfoVo.DataBean?>,
    private val nick: MutableState<String>,
    private val iconState: MutableState<Boolean>,
    private val icon: MutableState<String>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Inside with(activity), SectionTitle, CommonItem and ItemDivider resolve against
        // JPAccountActivity, and this@with is that activity, which is handed to the click actions
        // and to the avatar content.
        with(activity) {
            SectionTitle(
                "资料信息"
            )
            Column(
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .wrapContentHeight()
                    .background(white, RCS10),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The username row has no action, so it is read-only here. A null user or username
                // shows empty text. The this@AccountInfoItem qualifier makes sure the class's own
                // user state is read, not a same-named member reachable through the with receiver.
                CommonItem(
                    t1 = "用户名",
                    t2 = this@AccountInfoItem.user.value?.username?: "",
                    color = c6,
                    other = null,
                    action = null
                )
                ItemDivider()
                CommonItem(
                    t1 = "昵称",
                    t2 = nick.value,
                    action = SetUserNickNameAction(
                        this@with
                    )
                )
                ItemDivider()
                // The avatar row has no text tip; the avatar itself is shown through other.
                CommonItem(
                    t1 = "头像",
                    t2 = "",
                    action = PortraitPickAction(
                        this@with
                    ),
                    other = { UserIconContent(
                        this@with,
                        iconState,
                        icon
                    )() }
                )
            }
        }
    }


}

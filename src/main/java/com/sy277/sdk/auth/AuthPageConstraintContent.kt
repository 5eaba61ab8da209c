/*
 * Lays out the authorization page inside a ConstraintLayout scope supplied by the caller. A cancel
 * button sits near the bottom and a confirm button is placed relative to it. A name, a status line
 * and a title are chained from the top, and an optional account card fills the gap between the
 * title and the confirm button. Cancel runs AuthPageCancelAction and confirm runs
 * AuthPageTransTokenAction, both on the same activity, whose vm.bean supplies the card's avatar,
 * nickname and username.
 */
package com.sy277.sdk.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.v31.NetUserIcon

/**
 * invoke must run inside the content of the ConstraintLayout that owns scope, because every
 * constrainAs below binds a child to references created from it.
 */
class AuthPageConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val activity: YqSDKAuthActivity,
    private val name: String,
    private val info: Boolean,
) {

    @Composable
    operator fun invoke() {

        with(scope) {
            // Eight references come from one createRefs call, while the info box takes its own
            // createRef(), created only in compositions where the box is shown.
            val (refName, refLoading, refTitle, refExtra1, refExtra2, refExtra3, refConfirm, refCancel) = createRefs()

            // Cancel button, fixed at 220x48 dp and placed only relative to the parent, anchors
            // the lower part of the layout; each composition builds a new AuthPageCancelAction for
            // its click.
            Box(
                modifier = Modifier
                    .width(220.dp)
                    .height(48.dp)
                    .constrainAs(refCancel, AuthPageCancelButtonConstraint)
                    .background(Color(0xFFF2F2F2), activity.RCS50)
                    .clickable(
                        onClick = AuthPageCancelAction(activity)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "取消授权并返回游戏",
                    color = activity.c6,
                    fontSize = 14.sp
                )
            }

            // Confirm button is placed by AuthPageCenterBelow relative to refCancel; remember
            // keyed on refCancel reuses one constraint object across recompositions and rebuilds
            // it only when that reference changes.
            Box(
                modifier = Modifier
                    .width(220.dp)
                    .height(48.dp)
                    .constrainAs(refConfirm, remember(refCancel) { AuthPageCenterBelow(refCancel) })
                    .background(Color(0xFF05C160), activity.RCS50)
                    .clickable(
                        onClick = AuthPageTransTokenAction(activity)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "立即授权",
                    color = activity.white,
                    fontSize = 14.sp
                )
            }

            // Name text is placed by AuthPageTopStartConstraint; the status text is constrained
            // from refName and the title from refLoading, using the same keyed remember pattern.
            Text(
                modifier = Modifier.constrainAs(refName, AuthPageTopStartConstraint),
                text = name,
                color = activity.c3,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                modifier = Modifier.constrainAs(refLoading, remember(refName) { AuthPageEndCenterConstraint(refName) }),
                text = "正在请求",
                color = activity.c3,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )

            Text(
                modifier = Modifier.constrainAs(refTitle, remember(refLoading) { AuthPageBelowTitleConstraint(refLoading) }),
                text = "获取你的账户信息授权",
                color = activity.c3,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )

            // The info box only exists while info is true.
            if (info) {
                // The card has a fixed 240x300 dp size, and AuthPageInfoBoxConstraint links its
                // top to the title and its bottom to the confirm button, so it is centred
                // vertically in that gap rather than stretched.
                Column(
                    modifier = Modifier
                        .width(240.dp)
                        .height(300.dp)
                        .background(Color(0xFFEEFFF6), activity.RCS12)
                        .constrainAs(
                            createRef(),
                            remember(refTitle, refConfirm) { AuthPageInfoBoxConstraint(refTitle, refConfirm) }
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Text(
                        modifier = Modifier
                            .padding(12.dp)
                            .align(Alignment.Start),
                        text = "账户信息 : ",
                        color = activity.c6,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                    // This spacer and the one after the username share the leftover height
                    // equally, centring the avatar, nickname and username below the label.
                    Box(modifier = Modifier.weight(1f))

                    // A null icon, nickname or username in vm.bean is replaced with an empty
                    // string before being passed on.
                    NetUserIcon(
                        Modifier,
                        activity.vm.bean.icon ?: "",
                        120,
                    )

                    Text(
                        modifier = Modifier.padding(top = 6.dp),
                        text = activity.vm.bean.nickname ?: "",
                        color = activity.c3,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                    Text(
                        modifier = Modifier.padding(top = 4.dp),
                        text = activity.vm.bean.username ?: "",
                        color = activity.c6,
                        fontSize = 16.sp
                    )

                    Box(modifier = Modifier.weight(1f))
                }
            }
        }

    }
}

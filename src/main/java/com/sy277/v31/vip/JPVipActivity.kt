/*
 * Hosts the VIP screens in a Compose activity. onCreate draws edge to edge, applies AdaptTheme and
 * hands off to VipRoute, which registers four routes and starts on PageVip. Every route is wrapped
 * in ChecLoginRoute, so the login check runs whenever a page is composed, and a logged-out user is
 * sent back and on to the login screen.
 */
package com.sy277.v31.vip

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat
import androidx.navigation.compose.composable
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.v28.ui.AdaptTheme
import com.sy277.v31.route.AppNav
import com.sy277.v31.route.NavigationEffect

class JPVipActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false lets the content draw behind the status and navigation bars instead of
        // inside them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            AdaptTheme {
                VipRoute()
            }
        }
    }

    @Composable
    fun VipRoute() {
        NavigationEffect(startDestination = PageVip.route) {
            composable(PageVip.route) {
                // Each route goes through the same guard, so a route added without this wrapper
                // would be shown without a login check.
                ChecLoginRoute {
                    VipRoot()
                }
            }
            composable(PageVipRule.route) {
                ChecLoginRoute {
                    VipRule()
                }
            }
            composable(PageVipCoupon.route) {
                ChecLoginRoute {
                    VipCoupon()
                }
            }
            composable(PageVipRecord.route) {
                ChecLoginRoute {
                    VipRecord()
                }
            }
        }
    }

    /** Shows [page] for a logged-in user; otherwise leaves the page and opens the login screen. */
    @Composable
    fun ChecLoginRoute(page: @Composable ()->Unit) {
        // A logged-in user gets the page with no further check.
        if (UserInfoModel.getInstance().isLogined) {
            page()
        }else {
            // Pops the guarded page first and then opens login in a separate activity, once when
            // the page enters, not again on each recomposition.
            LaunchedEffect(Unit) {
                AppNav.back().also {
                    FragmentHolderActivity.startFragmentInActivity(this@JPVipActivity, LoginFragment.newObj())
                }
            }
        }
    }
}

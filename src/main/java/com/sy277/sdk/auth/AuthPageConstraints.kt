package com.sy277.sdk.auth

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.constraintlayout.compose.ConstraintLayoutScope

/**
 * The authorisation page's content inside its ConstraintLayout: the game's name, the request, the
 * user's info box while [info] is set, and the two buttons.
 */
@Composable
fun ConstraintLayoutScope.AuthPageConstraints(gamename: String, info: Boolean) =
    AuthPageConstraintContent(this, LocalContext.current as YqSDKAuthActivity, gamename, info)()

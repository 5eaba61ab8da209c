/*
 * Hosts a Compose NavHost and drives it from the shared NavChannel.navChannel stream. A
 * LaunchedEffect collects each navigation intent and hands it to handleComposeNavigationIntent
 * together with the controller.
 */
package com.sy277.v31.route

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

@Composable
fun NavigationEffect(
    controller: NavHostController = rememberNavController(),
    startDestination: String,
    builder: NavGraphBuilder.() -> Unit
) {
    // This is null when the composition's context is not an Activity, and intents are still
    // handled then.
    val activity = LocalContext.current as? Activity
    val navigationChannel = NavChannel.navChannel
    // If the activity, controller or channel changes, collection restarts and the old collector is
    // cancelled.
    LaunchedEffect(activity, controller, navigationChannel) {
        navigationChannel.collect { intent ->
            if (activity == null || !activity.isFinishing) {
                // Intents that arrive while the activity is finishing are skipped.
                handleComposeNavigationIntent(controller, intent)
            }
        }
    }
    NavHost(
        navController = controller,
        startDestination = startDestination,
        builder = builder
    )
}

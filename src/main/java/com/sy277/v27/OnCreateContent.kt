/*
 * Sets up the account activity's Compose content: it binds the activity's AccountVM, colors the
 * status bar, and picks a screen from JPAccountActivity.isFirst.
 */
package com.sy277.v27

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController

class OnCreateContent(
    private val activity: JPAccountActivity,
) {
    @Composable
    operator fun invoke() {
        kotlin.run { ->
            activity.vm = (LocalViewModelStoreOwner.current
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")).let { current ->
                viewModel(
                    modelClass = AccountVM::class.java,
                    viewModelStoreOwner = current,
                    key = null,
                    factory = null,
                    extras = (current as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
                )
            }
        }
        // White status bar with dark icons.
        rememberSystemUiController().setStatusBarColor(Color.White, true)
        val isFirst = remember { JPAccountActivity.isFirst }
        // True shows AccountSafe; otherwise PrivacyAndPermission is shown.
        if (isFirst.value) {
            activity.AccountSafe()
        } else {
            activity.PrivacyAndPermission()
        }
    }
}

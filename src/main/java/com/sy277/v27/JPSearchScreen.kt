/*
 * Sets the status bar to CF3 with dark icons, then renders SearchPage with a SearchVM from
 * viewModel(), which keeps the same instance across recompositions for the current owner.
 */
package com.sy277.v27

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sy277.jp.CF3
import com.sy277.v27.search.SearchPage
import com.sy277.v27.search.SearchVM

@Composable
internal fun JPSearchScreen() {
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(color = CF3, darkIcons = true)
    val model: SearchVM = viewModel()
    SearchPage(model)
}

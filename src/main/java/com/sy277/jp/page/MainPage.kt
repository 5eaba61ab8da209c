/*
 * Defines a parameterless composable whose body emits no UI.
 */
package com.sy277.jp.page

import androidx.compose.runtime.Composable

@Composable
fun MainPage() {

}

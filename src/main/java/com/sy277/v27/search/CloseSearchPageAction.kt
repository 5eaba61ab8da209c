/*
 * Stateless callback that finishes the activity held in JPSearchActivity.activity, or does nothing
 * when that reference is null.
 */
package com.sy277.v27.search

import com.sy277.v27.JPSearchActivity

object CloseSearchPageAction : () -> Unit {
    override fun invoke() {
        JPSearchActivity.activity?.finish()
    }
}

/*
 * Opens the landscape or portrait cloud-game activity from the fragment's host activity, chosen by
 * the flag.
 */
package com.sy277.app1.core.view.game

import com.sy277.v28.ui.CloudGameLandscapeActivity
import com.sy277.v28.ui.CloudGamePortraitActivity

internal suspend fun startCloudGame(fragment: NewGameDetailInfoFragment, landscape: Boolean) {
    // requireActivity throws if the fragment is not attached.
    if (landscape) {
        CloudGameLandscapeActivity.startGame(fragment.requireActivity())
    } else {
        CloudGamePortraitActivity.startGame(fragment.requireActivity())
    }
}

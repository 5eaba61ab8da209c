/*
 * Click action that only forwards to the activity's userPortraitPick.
 */
package com.sy277.v27

internal class PortraitPickAction(
    private val activity: JPAccountActivity
): () -> Unit {
    override fun invoke() {
        activity.userPortraitPick()
    }

}

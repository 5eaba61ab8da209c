/*
 * Click action that only delegates to the activity's setUserNickName.
 */
package com.sy277.v27

internal class SetUserNickNameAction(
    private val activity: JPAccountActivity
) : () -> Unit {
    override fun invoke() {
        activity.setUserNickName()
    }

}

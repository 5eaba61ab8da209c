/*
 * Opens BindPhoneFragment in a fragment host activity, telling it whether a phone is already bound
 * and passing the current number.
 */
package com.sy277.v27

import androidx.compose.runtime.MutableState
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.user.BindPhoneFragment

internal class BindPhoneAction(
    private val activity: JPAccountActivity,
    private val mobile: MutableState<String>
): () -> Unit {
    override fun invoke() {
        FragmentHolderActivity.startFragmentInActivity(
            activity,
            BindPhoneFragment.newInstance(
                !mobile.value.isNullOrEmpty(),
                mobile.value ?: ""
            )
        )

    }

}

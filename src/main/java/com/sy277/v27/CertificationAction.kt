/*
 * Opens CertificationFragment in a fragment host activity, passing it a tip string taken from the
 * app's resources.
 */
package com.sy277.v27

import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.user.CertificationFragment

internal class CertificationAction(
    private val activity: JPAccountActivity
) : () -> Unit {
    override fun invoke() {
        // The string is resolved when the action runs, so it follows the activity's current
        // resource configuration.
        val tip2Str: String =
            activity.resources.getString(R.string.string_certification_tip_2)

        FragmentHolderActivity.startFragmentInActivity(
            activity,
            CertificationFragment.newInstance(
                tip2Str,
            )
        )
    }

}

/*
 * Picks which password-change screen to open. When AppModel.isCN() holds, the mobile-based
 * fragment is used, and it needs a bound phone. Otherwise PasswordModifyPasswordFragment opens
 * with no phone check.
 */
package com.sy277.v27

import androidx.compose.runtime.MutableState
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.user.MobileModifyPasswordFragment
import com.sy277.app.core.view.user.PasswordModifyPasswordFragment
import com.sy277.app1.AppModel

internal class PasswordModifyAction(
    private val activity: JPAccountActivity,
    private val mobile: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (AppModel.isCN()) {
            // If mobile is null or empty, an error toast is shown and no screen opens.
            if (mobile.value.isNullOrEmpty()) ToastT.error("请先绑定手机.") else FragmentHolderActivity.startFragmentInActivity(
                activity,
                MobileModifyPasswordFragment.newInstance()
            )
        } else FragmentHolderActivity.startFragmentInActivity(
            activity,
            PasswordModifyPasswordFragment.newInstance()
        )
    }

}

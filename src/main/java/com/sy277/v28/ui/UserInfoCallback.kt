/*
 * Handles the user-info response for HSCloudGameActivity. A valid response logs the user in and
 * re-runs the cloud game checks; anything else opens the login screen.
 */
package com.sy277.v28.ui

import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.model.UserInfoModel

class UserInfoCallback(private val activity: HSCloudGameActivity) :
    OnBaseCallback<UserInfoVo?>() {
    override fun onSuccess(vo: UserInfoVo?) {
        if (vo != null && vo.isStateOK && vo.data != null) {
            UserInfoModel.getInstance().login(vo.data)
            activity.initCloudGame()
        } else {
            // Set so that onResume, when the user returns, either re-runs initCloudGame or closes
            // the activity.
            activity.isToLogin = true
            FragmentHolderActivity.startFragmentInActivity(
                activity, LoginFragment.newObj()
            )
        }
    }
}

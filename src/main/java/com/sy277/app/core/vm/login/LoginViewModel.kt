/*
 * Sends login and username registration through LoginRepository, wrapping each callback so the
 * reply carries the account the user typed; saveUserInfo stores a user under that account in
 * UserInfoModel.
 */
package com.sy277.app.core.vm.login

import android.app.Application
import com.mvvm.base.AbsViewModel
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.data.repository.login.LoginRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.model.UserInfoModel

class LoginViewModel(application: Application) : AbsViewModel<LoginRepository>(application) {

    fun login(account: String, password: String, cb: OnBaseCallback<UserInfoVo>) {
        mRepository.login(account, password, withAccount(account, cb))
    }

    fun userNameRegister(username: String, password: String, cb: OnBaseCallback<UserInfoVo>) {
        mRepository.register(username, password, withAccount(username, cb))
    }

    fun saveUserInfo(loginAccount: String, data: UserInfoVo.DataBean) {
        UserInfoModel.getInstance().login(loginAccount, data)
    }

    /** Hands the reply on with the account the user typed. */
    private fun withAccount(account: String, cb: OnBaseCallback<UserInfoVo>) = object : OnBaseCallback<UserInfoVo>() {
        override fun onBefore() = cb.onBefore()

        override fun onAfter() = cb.onAfter()

        override fun onSuccess(data: UserInfoVo?) {
            // The account is set before the caller's onSuccess, so it can pass data.loginAccount
            // to saveUserInfo; a null reply is passed on as null.
            data?.loginAccount = account
            cb.onSuccess(data)
        }
    }
}

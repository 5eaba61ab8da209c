/*
 * Builds the profile tab: each row opens its own screen, and showUser sets the name row and the
 * visibility of the account entries from the user held by UserInfoModel. showUser runs when the
 * view is built, each time the tab becomes visible and after a re-login, so the rows follow login
 * changes made on other screens.
 */
package com.sy277.app.core.view.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mvvm.base.AbsViewModel
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.core.view.test.TestFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.jp.JPMyBankCardActivity
import com.sy277.jp.JPPlusActivity
import com.sy277.app1.core.view.plus.PlusActiveFragment
import com.sy277.v27.JPAccountActivity
import com.sy277.v31.vip.JPVipActivity

/**
 * The 我的 tab: the user, or the way to log in; in a debug build also the test page.
 */
class MineFragment : BaseFragment<AbsViewModel<*>>() {

    override fun getLayoutResId(): Int = R.layout.fragment_main_mine

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        rootView.findViewById<TextView>(R.id.tv_user).setOnClickListener {
            // When a user is logged in, a tap on the name does nothing.
            if (!UserInfoModel.getInstance().isLogined) startActivity(Intent(_mActivity, LoginActivity::class.java))
        }
        rootView.findViewById<View>(R.id.tv_account).setOnClickListener {
            startActivity(Intent(_mActivity, JPAccountActivity::class.java))
        }
        rootView.findViewById<View>(R.id.tv_plus).setOnClickListener { JPPlusActivity.jump(_mActivity) }
        rootView.findViewById<View>(R.id.tv_bank_card).setOnClickListener {
            startActivity(Intent(_mActivity, JPMyBankCardActivity::class.java))
        }
        rootView.findViewById<View>(R.id.tv_vip).setOnClickListener {
            startActivity(Intent(_mActivity, JPVipActivity::class.java))
        }
        rootView.findViewById<View>(R.id.tv_lottery).setOnClickListener {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, PlusActiveFragment())
        }
        rootView.findViewById<View>(R.id.tv_test).apply {
            // The debug page is listed in debug builds only.
            visibility = if (AppBuildConfig.DEBUG) View.VISIBLE else View.GONE
            setOnClickListener { FragmentHolderActivity.startFragmentInActivity(_mActivity, TestFragment()) }
        }
        showUser()
    }

    /**
     * Refreshing on every return catches logins and logouts made while this tab was hidden.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        showUser()
    }

    override fun onUserReLogin() {
        showUser()
    }

    private fun showUser() {
        val user = UserInfoModel.getInstance().getUserInfo()
        // A logged-out user sees the login/register string; otherwise the nickname, or the
        // username when the nickname is null (an empty nickname is still shown).
        rootView?.findViewById<TextView>(R.id.tv_user)?.text =
            if (user == null) getS(R.string.dengluzhuce) else user.user_nickname ?: user.username
        // The entries for a logged-in user.
        for (id in listOf(R.id.tv_account, R.id.tv_plus, R.id.tv_bank_card, R.id.tv_vip, R.id.tv_lottery)) {
            // With no user all five entries are gone; they come back as soon as showUser finds
            // one.
            rootView?.findViewById<View>(id)?.visibility = if (user == null) View.GONE else View.VISIBLE
        }
    }
}

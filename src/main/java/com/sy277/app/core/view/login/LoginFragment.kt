/*
 * Account-and-password login screen. initView binds the layout, shows region-specific controls
 * depending on AppModel.isCN(), and fills the username from the last saved account. A login tap
 * checks both fields, then goes through login(), which requires the agreement checkbox. If the box
 * is unticked, a bottom sheet is shown first and the request is only sent after its Agree button.
 * On success, doNext saves the user through AccountDBHelper and the view model and pops the
 * screen. The companion object chooses between this screen and MobileLoginFragment.
 */
package com.sy277.app.core.view.login

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.PermissionUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.config.Constants
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app.core.view.kefu.KefuUtils
import com.sy277.app.core.vm.login.LoginViewModel
import com.sy277.app.databinding.BsProtocolBinding
import com.sy277.app.databinding.FragmentLoginBinding
import com.sy277.app1.AppModel
import com.sy277.thirdsdk.AnalyticsHelper
import com.sy277.v22.CustomLinkMovementMethod
import com.sy277.v24.PermissionHelper
import com.sy277.v25.data.AccountDBHelper
import com.sy277.v25.ui.MobileLoginFragment
import com.tencent.mmkv.MMKV

/**
 * The constructor is private, so instances come only from the companion's normal() or newObj().
 */
class LoginFragment private constructor() : BaseFragment<LoginViewModel>(), View.OnClickListener {

    /**
     * Stays null until initView binds rootView, which is why access goes through safe calls. The
     * password-visibility listener uses !!, which relies on initView having run before any
     * checkbox event.
     */
    var vb: FragmentLoginBinding? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_login
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    /**
     * showSuccess runs before binding, and bindView must come after vb is set, because every
     * listener it installs reads vb.
     */
    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        val isCN = AppModel.isCN()
        vb = FragmentLoginBinding.bind(rootView)

        if (isCN) {
            vb?.btnMobileAction?.visibility = View.VISIBLE
            vb?.loginV3?.visibility = View.VISIBLE
            vb?.btnForgetPassword?.visibility = View.VISIBLE
            vb?.btnKefuAction?.visibility = View.GONE
        } else {
            // Only the non-CN branch shows the customer-service button, so KefuUtils is
            // initialised only there, before that button can be tapped.
            KefuUtils.init(_mActivity)
            vb?.btnMobileAction?.visibility = View.GONE
            // INVISIBLE rather than GONE, so loginV3 still keeps its space in the layout.
            vb?.loginV3?.visibility = View.INVISIBLE
            vb?.btnForgetPassword?.visibility = View.GONE
            vb?.btnKefuAction?.visibility = View.VISIBLE
        }

        vb?.iBtnBack?.setOnClickListener { pop() }

        bindView()
    }

    private fun bindView() {
        vb?.apply {
            // The logo is hidden only for a numeric id above 2. For example, "3" hides it, while
            // "2" or a non-numeric id (toIntOrNull gives null) shows it.
            val appUpdateId = AppBuildConfig.APP_UPDATE_ID.toIntOrNull()
            if (appUpdateId != null && appUpdateId > 2) {
                ivLoginLogo.visibility = View.GONE
            } else {
                ivLoginLogo.visibility = View.VISIBLE
            }

            btnLogin.setOnClickListener(this@LoginFragment)
            btnRegisterAction.setOnClickListener(this@LoginFragment)
            btnMobileAction.setOnClickListener(this@LoginFragment)
            btnHistoryAccount.setOnClickListener(this@LoginFragment)
            btnForgetPassword.setOnClickListener(this@LoginFragment)
            btnKefuAction.setOnClickListener {
                KefuUtils.toKefu(_mActivity, true)
            }

            cbPasswordVisiblePhone.setOnCheckedChangeListener(onCheckedChangeListener())
            // Pre-fills the username with the last stored account and puts the cursor after it. If
            // nothing is stored, the field keeps its default text.
            val account = AccountDBHelper().queryLastOne(false)
            if (!TextUtils.isEmpty(account)) {
                etUsername.setText(account)
                etUsername.setSelection(etUsername.text!!.length)
            }
            // The history button is shown only when at least one account is stored;
            // showLoggedAccount also returns early on an empty list.
            val size = AccountDBHelper().queryList(false).size
            if (size == 0) btnHistoryAccount.visibility = View.GONE
            else btnHistoryAccount.visibility = View.VISIBLE

            // A click listener, not a checked listener, so the storage-permission flow starts only
            // when the user taps the box to tick it. Setting isChecked in code, as the bottom
            // sheet does, does not reach this listener.
            cbAgreement.setOnClickListener {
                if (cbAgreement.isChecked) {
                    permissionRequest()
                }
            }
        }

        setLoginTips()
    }

    override fun getStateEventKey(): Any {
        return Constants.EVENT_KEY_LOGIN_STATE
    }

    /**
     * Dispatches on the view id, and only the password-visibility checkbox is handled. Any other
     * button given this listener does nothing.
     */
    private fun onCheckedChangeListener(): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { compoundButton, checked ->
            when (compoundButton.id) {
                R.id.cb_password_visible_phone -> {
                    onCBCheckChange(vb!!.etPassword, checked)
                }
            }
        }
    }

    private fun onCBCheckChange(et: EditText, checked: Boolean) {
        if (checked) {
            // Changing inputType moves the cursor, so it is put back at the end.
            et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            // The class flag is combined with the variation because a variation alone does not
            // give a text input type.
            et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        et.setSelection(et.text.length)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_login -> {
                // The trim removes leading and trailing spaces and control characters. A missing
                // binding yields "". The password is only read once the account is non-empty, and
                // each empty field shows its own hint as the warning.
                val account = vb?.etUsername?.text?.toString()?.trim { it <= ' ' } ?: ""
                if (TextUtils.isEmpty(account)) {
                    ToastT.warning(vb?.etUsername?.hint)
                    return
                }
                val password = vb?.etPassword?.text?.toString()?.trim { it <= ' ' } ?: ""
                if (TextUtils.isEmpty(password)) {
                    ToastT.warning(vb?.etPassword?.hint)
                    return
                }
                login(account, password)
            }

            R.id.btnRegisterAction -> {
                start(RegisterFragment())
            }

            R.id.btnMobileAction -> {
                // startWithPop replaces this screen with the phone-login one, so going back does
                // not return here.
                startWithPop(mobile())
            }

            R.id.btn_history_account -> {
                showLoggedAccount()
            }

            R.id.btn_forget_password -> {
                start(ResetPasswordFragment())
            }
        }
    }

    /**
     * 登录
     *
     * @param account  账号
     * @param password 密码
     */
    private fun login(account: String, password: String) {
        // If the checkbox is unticked, the request is deferred into the Agree callback of the
        // bottom sheet, and Cancel drops it. A null binding skips the check and logs in directly.
        val cbAgreement = vb?.cbAgreement
        if (cbAgreement != null && !cbAgreement.isChecked) {
            showBottomSheetDialog {
                doLogin(account, password)
            }
        } else {
            doLogin(account, password)
        }
    }

    private fun doLogin(account: String, password: String) {
        // onBefore and onAfter bracket the request with the loading indicator. onSuccess treats a
        // response as a login only when its data is non-null; any other response falls through to
        // the error branch.
        mViewModel?.login(account, password, object : OnBaseCallback<UserInfoVo>() {
            override fun onBefore() {
                super.onBefore()
                loading(getS(R.string.zhengzaidengludian))
            }

            override fun onAfter() {
                super.onAfter()
                loadingComplete()
            }

            override fun onSuccess(baseVo: UserInfoVo?) {
                if (baseVo != null && baseVo.data != null) {
                    ToastT.success(getS(R.string.dengluchenggong))
                    AnalyticsHelper.login("${baseVo.data.uid}")
                    doNext(baseVo)
                } else {
                    val msg = baseVo?.msg
                    // A server message containing the R.string.pingbi text is replaced by a fixed
                    // local message. Other messages are shown as received, and a null message
                    // shows an empty toast.
                    if (msg != null && msg.contains(getS(R.string.pingbi))) {
                        ToastT.error(getS(R.string.cizhuanghuyizhuciaoqinggenghuanzhanghu))
                    } else {
                        ToastT.error(baseVo?.msg ?: "")
                    }
                }
            }
        })
    }

    /**
     * Builds the agreement prompt. Agree ticks the screen's checkbox, closes the sheet and only
     * then runs cb, so the login is sent once with the box already ticked. Cancel just closes it.
     */
    private fun showBottomSheetDialog(cb: () -> Unit) {
        val bottomSheet = QMUIBottomSheet(context)
        val viewBinding: BsProtocolBinding = BsProtocolBinding.inflate(layoutInflater)
        bottomSheet.addContentView(viewBinding.root)

        viewBinding.btnAgree.setOnClickListener {
            val cbAgreement = vb?.cbAgreement
            cbAgreement?.isChecked = true
            bottomSheet.dismiss()
            cb()
        }

        viewBinding.btnCancel.setOnClickListener { bottomSheet.dismiss() }
        // tv_content
        viewBinding.tvContent.movementMethod = CustomLinkMovementMethod.getInstance()
        // The span offsets index into this literal: 18–26, 27–35 and 36–45 each cover one
        // bracketed title including its brackets. The first opens service page 2, the second page
        // 1 and the third page 3. Changing the text means recounting these offsets.
        val ss = SpannableStringBuilder("进入下一步前, 请先阅读并同意本平台《平台用户协议》、《游戏隐私协议》、《服务及许可条款》")
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.toService(_mActivity, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }, 18, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.toService(_mActivity, 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }, 27, 35, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.toService(_mActivity, 3)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }, 36, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        viewBinding.tvContent.text = ss

        // With both flags off, outside taps and Back do not close the sheet, so only the two
        // buttons dismiss it.
        bottomSheet.setCanceledOnTouchOutside(false)
        bottomSheet.setCancelable(false)
        // QMUI 2 closes the sheet by hiding it, so it stays hideable; setCancelable turns that off.
        bottomSheet.behavior.isHideable = true
        bottomSheet.show()
    }

    /**
     * Returns at once if the permission is already granted. Otherwise the explanation dialog
     * appears at most once. The MMKV flag is written as soon as the dialog is shown, whatever the
     * user then picks, so a refusal is not asked again from here.
     */
    private fun permissionRequest() {
        val bHasPermission = PermissionHelper.checkP(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (bHasPermission) return
        val isShowed = MMKV.defaultMMKV().decodeBool("IS_STORAGE_SHOWED_LOGIN", false)
        if (!isShowed) {
            val dialog = AlertDialog.Builder(_mActivity).setCancelable(false)
                .setTitle("存储权限说明")
                .setMessage("1.账号互通:免除游戏需要再次输入用户名以及密码,账户信息将使用密文保存在手机.请放心使用.\n2.个性化头像:获取相册图片.\n3.下载游戏.\n\t后续也可在 我的 - 设置 中管理权限.")
                .setNegativeButton("不同意") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("同意") { dialog, _ ->
                    dialog.dismiss()
                    // The system request is made only after the user accepts the explanation;
                    // refusing just closes the dialog.
                    PermissionUtils.permission("STORAGE").request()
                }
                .create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            MMKV.defaultMMKV().encode("IS_STORAGE_SHOWED_LOGIN", true)
        }
    }

    /**
     * The account saved is the response's loginAccount, not the text typed into the field. The
     * screen is popped only after both saves.
     */
    private fun doNext(baseVo: UserInfoVo) {
        val account: String = baseVo.loginAccount
        val data: UserInfoVo.DataBean = baseVo.data
        saveUserInfo(account, data)
        pop()
    }

    /**
     * 保存用户信息
     */
    private fun saveUserInfo(account: String, dataBean: UserInfoVo.DataBean) {
        // The local record feeds both the username pre-fill and the history list in this screen.
        AccountDBHelper().save(dataBean)
        mViewModel?.saveUserInfo(account, dataBean)
    }


    /**
     * 显示历史登录过的账户
     */
    private fun showLoggedAccount() {
        // Choosing an entry fills only the username and moves the cursor to its end; the password
        // field is left unchanged.
        val arryList = AccountDBHelper().queryList(false)
        if (arryList.size == 0) return
        val ss = arryList.toTypedArray() as Array<CharSequence>
        val dialog = AlertDialog.Builder(_mActivity)
            .setTitle(getS(R.string.qingxuanzezhanghao))
            .setItems(ss) { _, which ->
                vb?.etUsername?.setText(ss[which])
                vb?.etUsername?.setSelection(vb?.etUsername?.text?.length ?: 0)
            }
            .create()
        dialog.show()
    }

    /**
     * The listener is attached before the box is unticked. Setting a state the box already has
     * fires no listener, so cbCheck is called directly to make sure the unchecked icon is shown.
     */
    private fun setLoginTips() {
        vb?.cbAgreement?.setOnCheckedChangeListener { compoundButton, checked -> cbCheck(compoundButton, checked) }
        vb?.cbAgreement?.isChecked = false
        cbCheck(vb?.cbAgreement, false)

        vb?.tvLoginAgreement?.movementMethod = CustomLinkMovementMethod.getInstance()
        // The fixed offsets below assume the resource text is at least 30 characters long, because
        // setSpan rejects ranges past the end. Characters 0–3 are grey and toggle the checkbox,
        // and 3–30 are blue with three link ranges.
        val s = getS(R.string.register_agreement_info)
        val ss = SpannableStringBuilder(s)
        val colorS = Color.parseColor("#999999")
        val colorLight = Color.parseColor("#278dff")
        val s_fs = ForegroundColorSpan(colorS)
        ss.setSpan(s_fs, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val s_fs_light = ForegroundColorSpan(colorLight)
        ss.setSpan(s_fs_light, 3, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Toggles the checkbox through isChecked, so the checked listener swaps the icon.
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                vb?.let {
                    it.cbAgreement.isChecked = !it.cbAgreement.isChecked
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Overrides the link colour a ClickableSpan would otherwise draw, so the toggle
                // text keeps the grey of the span above.
                ds.color = ContextCompat.getColor(_mActivity, lib.mvvm.R.color.color_999999)
                ds.isUnderlineText = false
            }
        }, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                BrowserActivity.toService(_mActivity, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }, 3, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                BrowserActivity.toService(_mActivity, 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }, 12, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                BrowserActivity.toService(_mActivity, 3)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }, 21, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        vb?.tvLoginAgreement?.setText(ss)
    }

    private fun cbCheck(compoundButton: CompoundButton?, checked: Boolean) {
        // Only the button drawable changes; the checked state itself is owned by the
        // CompoundButton. A null button is ignored.
        compoundButton?.setButtonDrawable(if (checked) R.mipmap.ic_login_check else R.mipmap.ic_login_un_check)
    }

    companion object {

        /**
         * 根据配置返回 登录 Fragment 对象
         */
        @JvmStatic
        fun newObj(): BaseFragment<*> {
            // In CN builds the phone login is the default unless "is_mobile_login" has been stored
            // as false. Other builds always get this account screen.
            return if (AppModel.isCN()) {
                val b = MMKV.defaultMMKV().decodeBool("is_mobile_login", true)
                if (b) mobile() else normal()
            } else {
                normal()
            }
        }

        /**
         * 手机号登录
         */
        fun mobile() = MobileLoginFragment()

        /**
         * 账号登录
         */
        fun normal() = LoginFragment()
    }

}

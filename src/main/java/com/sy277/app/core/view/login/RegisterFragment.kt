/*
 * Drives the user-name registration screen. initView binds the layout, and bindViews wires its
 * buttons, checkboxes and agreement text. Tapping register runs registerByUserName, which checks
 * the name, password and confirmation in order. It then registers at once, or first asks for
 * agreement through a bottom sheet. userNameRegister hands the request to LoginViewModel; its
 * callback shows loading, logs analytics on success and passes the reply to registerResponse,
 * which saves the account through doNext and finishes the host activity. The agreement checkbox
 * state is read by the register check and changed by the inline tips text and the sheet.
 */
package com.sy277.app.core.view.login

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.config.Constants
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.tool.utilcode.RegularUtils
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app.core.vm.login.LoginViewModel
import com.sy277.app.databinding.BsProtocolBinding
import com.sy277.app.databinding.FragmentRegisterBinding
import com.sy277.app.utils.CommonUtils
import com.sy277.app1.AppModel
import com.sy277.thirdsdk.AnalyticsHelper
import com.sy277.v22.CustomLinkMovementMethod
import com.sy277.v24.PermissionHelper
import com.sy277.v25.data.AccountDBHelper
import com.tencent.mmkv.MMKV

/**
 * Uses LoginViewModel as mViewModel both for the register request and for storing the returned
 * user info.
 */
class RegisterFragment : BaseFragment<LoginViewModel>() {
    /**
     * Created in initView; every use goes through a safe call, so handlers and helpers do nothing
     * while it is still null.
     */
    private var vb: FragmentRegisterBinding? = null

    public override fun getStateEventKey(): Any {
        return Constants.EVENT_KEY_REGISTER_STATE
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_register
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        // Binds to the root view the base class provides, after showSuccess has switched the
        // screen to its content state; the back button pops this fragment off the stack.
        this.vb = FragmentRegisterBinding.bind(getRootView())
        this.vb?.let { vb ->
            vb.iBtnBack?.setOnClickListener {
                pop()
            }
        }
        bindViews()
    }

    private fun bindViews() {
        // Mobile registration is only offered in the CN build
        if (AppModel.isCN()) {
            vb?.btnMobileAction?.visibility = View.VISIBLE
            vb?.btnMobileAction?.setOnClickListener {
                // startWithPop replaces this fragment with the mobile LoginFragment instead of
                // stacking it on top.
                startWithPop(LoginFragment.mobile())
            }
        } else {
            vb?.btnMobileAction?.visibility = View.GONE
        }

        vb?.btnRegister?.setOnClickListener {
            registerByUserName()
        }
        // Both visibility checkboxes share one listener, which picks the password field by the
        // checkbox view id.
        vb?.cbPasswordVisible?.setOnCheckedChangeListener(onCheckedChangeListener)
        vb?.cbPasswordVisibleConfirm?.setOnCheckedChangeListener(onCheckedChangeListener)
        setRegisterTips()
        // A click listener runs after the box has toggled, so isChecked is true only when the user
        // has just ticked it. Ticking it in code, as the bottom sheet and the tips span do, never
        // reaches this listener and so never asks for permission.
        vb?.cbAgreement?.setOnClickListener {
            if (vb?.cbAgreement?.isChecked == true) {
                permissionRequest()
            }
        }
    }

    /**
     * Asks for agreement before registering. cb runs only on agree, after the checkbox is ticked
     * and the sheet dismissed; cancel just closes the sheet and drops the pending registration.
     */
    private fun showBottomSheetDialog(cb:()->Unit) {
        val sheet = QMUIBottomSheet(context)
        // The content is inflated fresh on each call, so every call builds a separate sheet.
        val v = BsProtocolBinding.inflate(layoutInflater)
        sheet.addContentView(v.root)
        v.btnAgree.setOnClickListener {
            vb?.cbAgreement?.isChecked = true
            sheet.dismiss()
            cb()
        }
        v.btnCancel.setOnClickListener {
            sheet.dismiss()
        }
        v.tvContent.movementMethod =
            CustomLinkMovementMethod.getInstance()
        // The three spans open BrowserActivity.toService with ids 2, 1 and 3, the same ids the
        // tips text in setRegisterTips uses.
        val clickableSpanUserAgreement: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.toService(_mActivity, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }
        val clickableSpanPrivacy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.toService(_mActivity, 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }
        val clickableSpanTerms: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.toService(_mActivity, 3)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }
        val content =
            "\u8fdb\u5165\u4e0b\u4e00\u6b65\u524d, \u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u672c\u5e73\u53f0\u300a\u5e73\u53f0\u7528\u6237\u534f\u8bae\u300b\u3001\u300a\u6e38\u620f\u9690\u79c1\u534f\u8bae\u300b\u3001\u300a\u670d\u52a1\u53ca\u8bb8\u53ef\u6761\u6b3e\u300b"
        val spannableString = SpannableStringBuilder(content)
        // Offsets are fixed character positions inside content. If the text is edited they must be
        // recounted, because an end past the string length makes setSpan throw.
        spannableString.setSpan(clickableSpanUserAgreement, 18, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickableSpanPrivacy, 27, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickableSpanTerms, 36, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        v.tvContent.text = spannableString
        // Touching outside and pressing back both leave the sheet open, so the user must pick
        // agree or cancel.
        sheet.setCanceledOnTouchOutside(false)
        sheet.setCancelable( false)
        // QMUI 2 closes the sheet by hiding it, so it stays hideable; setCancelable turns that off.
        sheet.behavior.isHideable = true
        sheet.show()
    }

    private val onCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton, checked: Boolean ->
            when (compoundButton.id) {
                R.id.cb_password_visible -> vb?.etRegisterAccountPassword?.let {
                    onCBCheckChange(
                        it, checked
                    )
                }

                R.id.cb_password_visible_confirm -> vb?.etRegisterAccountPasswordConfirm?.let {
                    onCBCheckChange(
                        it, checked
                    )
                }
            }
        }

    /**
     * Checked shows the password as plain text through the visible-password variation; unchecked
     * masks it again. Both keep TYPE_CLASS_TEXT, since a text variation only applies together with
     * that class.
     */
    private fun onCBCheckChange(et: EditText, checked: Boolean) {
        if (checked) {
            et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        // Keep the cursor at the end after switching the input type
        et.setSelection(et.text.length)
    }

    private fun setRegisterTips() {
        // The listener only swaps the checkbox drawable, so any change, by tap or in code, keeps
        // the icon in step with isChecked.
        vb?.cbAgreement?.setOnCheckedChangeListener { compoundButton: CompoundButton, checked: Boolean ->
            cbCheck(compoundButton, checked)
        }
        vb?.cbAgreement?.isChecked = false
        // Setting isChecked to false fires no change when the box is already unchecked, so cbCheck
        // is called directly to make sure the unchecked icon shows from the start.
        vb?.cbAgreement?.let {
            cbCheck(
                it,
                false
            )
        }

        vb?.tvLoginAgreement?.movementMethod =
            CustomLinkMovementMethod.getInstance()
        // The text must have at least 30 characters in every translation, since the spans below
        // reach index 30 and setSpan throws past the end.
        val content =
            getS(R.string.register_agreement_info)
        val spannableString = SpannableStringBuilder(content)
        // Tapping the leading text toggles the agreement checkbox
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Toggles the box in code, which updates the icon through the checked listener
                // but, unlike a tap on the box, does not call permissionRequest.
                vb?.cbAgreement?.let {
                    vb?.cbAgreement?.isChecked =
                        vb?.cbAgreement?.isChecked == false
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(
                    _mActivity, lib.mvvm.R.color.color_999999
                )
                ds.isUnderlineText = false
            }
        }
        // Characters 0 to 3 are grey and act as the toggle. Characters 3 to 30 are blue, with
        // links at 3 to 11, 12 to 20 and 21 to 30, so positions 11 and 20 stay blue but unlinked.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#999999")),
            0,
            3,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#278dff")),
            3,
            30,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            clickableSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Links to the user agreement, the privacy policy and the licence terms
        val clickableSpanUserAgreement: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.toService(_mActivity, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }
        val clickableSpanPrivacy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.toService(_mActivity, 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }
        val clickableSpanTerms: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.toService(_mActivity, 3)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(_mActivity, R.color.main)
                ds.isUnderlineText = false
            }
        }

        spannableString.setSpan(
            clickableSpanUserAgreement, 3, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            clickableSpanPrivacy, 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            clickableSpanTerms, 21, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        vb?.tvLoginAgreement?.text = spannableString
    }

    /**
     * Only the drawable changes; the checked state itself is kept by the CompoundButton.
     */
    private fun cbCheck(compoundButton: CompoundButton, checked: Boolean) {
        compoundButton.setButtonDrawable(if (checked) R.mipmap.ic_login_check else R.mipmap.ic_login_un_check)
    }

    private fun registerByUserName() {
        // The trim predicate strips spaces and control characters from both ends, so "  abc " is
        // checked as "abc".
        val strUsername = vb?.etRegisterAccount?.text.toString().trim { it <= ' ' }
        // A name containing @ skips the pattern check, so "a@b" passes, while any other name must
        // match RegularUtils.isUserName. On failure the field hint becomes the warning text.
        if (!strUsername.contains("@") && !RegularUtils.isUserName(strUsername)) {
            ToastT.warning(
                vb?.etRegisterAccount?.hint
            )
            return
        }

        val strPassword = vb?.etRegisterAccountPassword?.text.toString().trim { it <= ' ' }
        // Checks run in a fixed order: Chinese characters, then empty, then length. The first
        // failure shows one toast and stops.
        if (CommonUtils.isChinese(strPassword)) {
            ToastT.warning(getS(R.string.mimabuzhichizhongwen))
            return
        }
        if (TextUtils.isEmpty(strPassword)) {
            ToastT.warning(
                vb?.etRegisterAccountPassword?.hint
            )
            return
        }
        // Length is measured after trimming and the range is inclusive: 6 and 18 characters pass,
        // 5 or 19 fail with the field hint.
        if (strPassword.length < 6 || strPassword.length > 18) {
            ToastT.warning(
                vb?.etRegisterAccountPassword?.hint
            )
            return
        }

        val strPasswordC = vb?.etRegisterAccountPasswordConfirm?.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(strPasswordC)) {
            ToastT.warning(vb?.etRegisterAccountPasswordConfirm?.hint)
            return
        }
        // Both values are trimmed first, so "abcdef " and "abcdef" count as equal.
        if (!TextUtils.equals(strPassword, strPasswordC)) {
            ToastT.warning(getS(R.string.liangcimimabuyizhi))
            return
        }
        // An agreement already ticked registers at once; otherwise the sheet holds the request
        // until agree is tapped.
        if (vb?.cbAgreement?.isChecked == true){
            userNameRegister(strUsername, strPassword)
        }else{
            showBottomSheetDialog{
                userNameRegister(strUsername, strPassword)
            }
        }
    }

    /**
     * Registers a new account with the given user name and password.
     *
     * @param strUsername
     * @param strPassword
     */
    private fun userNameRegister(strUsername: String, strPassword: String) {
        // The callback brackets the request with a loading view: onBefore shows it with the
        // registering text and onAfter hides it.
        mViewModel?.userNameRegister(
            strUsername, strPassword,
            object : OnBaseCallback<UserInfoVo>() {
                public override fun onBefore() {
                    super.onBefore()
                    loading(getS(R.string.zhengzaizhucedian))
                }

                override fun onAfter() {
                    super.onAfter()
                    loadingComplete()
                }

                // Only a reply that created the account is counted as a registration.
                public override fun onSuccess(data: UserInfoVo?) {
                    if (data?.isStateOK == true && data.data != null) AnalyticsHelper.register(strUsername)
                    // Every successful reply reaches registerResponse, including ones whose state
                    // is not OK, and that method decides what the user sees.
                    registerResponse(data)
                }
            }
        )
    }

    /**
     * Handles the server response of the registration request.
     *
     * @param userInfoVo
     */
    private fun registerResponse(userInfoVo: UserInfoVo?) {
        // A null reply shows nothing. A reply whose state is OK but whose data is null takes the
        // error branch and shows its msg.
        loadingComplete()
        if (userInfoVo != null) {
            if (userInfoVo.isStateOK && userInfoVo.data != null) {
                ToastT.success(getS(R.string.zhucechenggong))
                doNext(userInfoVo)
            } else {
                ToastT.error(userInfoVo.msg)
            }
        }
    }

    /**
     * Writes the account to the local AccountDBHelper store first, then hands the same login
     * account and data to the view model.
     */
    private fun saveUserInfo(loginAccount: String, dataBean: UserInfoVo.DataBean) {
        AccountDBHelper().save(dataBean)
        mViewModel?.saveUserInfo(loginAccount, dataBean)
    }

    private fun permissionRequest() {
        // Returns at once if write storage permission is already granted, or if the explanation
        // flag is already set in the default MMKV store.
        if (PermissionHelper.checkP(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            || MMKV.defaultMMKV().decodeBool("IS_STORAGE_SHOWED_LOGIN", false)
        ) {
            return
        }
        val builder = AlertDialog.Builder(_mActivity).setCancelable(false)
            .setTitle("\u5b58\u50a8\u6743\u9650\u8bf4\u660e")
            .setMessage("1.\u8d26\u53f7\u4e92\u901a:\u514d\u9664\u6e38\u620f\u9700\u8981\u518d\u6b21\u8f93\u5165\u7528\u6237\u540d\u4ee5\u53ca\u5bc6\u7801,\u8d26\u6237\u4fe1\u606f\u5c06\u4f7f\u7528\u5bc6\u6587\u4fdd\u5b58\u5728\u624b\u673a.\u8bf7\u653e\u5fc3\u4f7f\u7528.\n2.\u4e2a\u6027\u5316\u5934\u50cf:\u83b7\u53d6\u76f8\u518c\u56fe\u7247.\n3.\u4e0b\u8f7d\u6e38\u620f.\n\t\u540e\u7eed\u4e5f\u53ef\u5728 \u6211\u7684 - \u8bbe\u7f6e \u4e2d\u7ba1\u7406\u6743\u9650.")
            .setNegativeButton("\u4e0d\u540c\u610f") { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            }.setPositiveButton("\u540c\u610f") { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // Only the agree button goes on to the PermissionUtils request; the negative
                // button just closes the dialog.
                PermissionUtils.permission("STORAGE").request()
            }
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
        // The flag is written as soon as the dialog appears, whichever button is chosen. So the
        // explanation shows at most once for that MMKV store.
        MMKV.defaultMMKV().encode("IS_STORAGE_SHOWED_LOGIN", true)
    }

    /**
     * Reached only from registerResponse after a state-OK reply with non-null data. It saves the
     * account, then finishes the whole host activity, not just this fragment.
     */
    private fun doNext(baseVo: UserInfoVo) {
        val loginAccount = baseVo.loginAccount
        val data = baseVo.data

        saveUserInfo(loginAccount, data)

        _mActivity.finish()
    }
}

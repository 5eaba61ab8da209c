/*
 * Reads the tip from the fragment arguments, checks both fields locally, then sends them through
 * UserRepository. An OK reply replaces the stored user in UserInfoModel before the page is popped.
 */
package com.sy277.app.core.view.user

import android.os.Bundle
import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.data.repository.user.UserRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.databinding.FragmentCertificationBinding
import com.sy277.app.model.UserInfoModel

/**
 * Real-name certification: the user gives a real name and an ID card number, which the server
 * records on the user; the page then closes.
 */
class CertificationFragment : TitlePageFragment() {
    override val titleRes: Int get() = R.string.cloud_certification

    override fun getLayoutResId(): Int = R.layout.fragment_certification

    override fun initView(state: Bundle?) {
        super.initView(state)
        val vb = FragmentCertificationBinding.bind(rootView)
        vb.tvTip.text = arguments?.getString("tip")
        vb.btnCertification.setOnClickListener {
            val name = vb.etRealName.text.toString().trim()
            // Upper-casing first lets a lowercase x check digit pass the pattern below.
            val idcard = vb.etIdcard.text.toString().trim().uppercase()
            if (name.isEmpty()) return@setOnClickListener ToastT.warning(vb.etRealName.hint)
            // The ID must be 17 digits and then a digit or X; e.g. 17 digits and X pass, while 17
            // digits alone fail. Each failed check shows the field's hint as a warning and sends
            // nothing.
            if (!idcard.matches(Regex("\\d{17}[\\dX]"))) return@setOnClickListener ToastT.warning(vb.etIdcard.hint)
            UserRepository().certification(name, idcard, object : OnBaseCallback<UserInfoVo>() {
                override fun onSuccess(data: UserInfoVo?) {
                    // A null or non-OK reply shows its message as an error and leaves the page
                    // open for another try.
                    if (data?.isStateOK() != true) return ToastT.error(data?.msg)
                    UserInfoModel.getInstance().login(data.data)
                    ToastT.success(getS(R.string.certification_ok))
                    pop()
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(tip: String): CertificationFragment =
            CertificationFragment().apply { arguments = Bundle().apply { putString("tip", tip) } }

        @JvmStatic
        fun newInstance(type: Int): CertificationFragment =
            CertificationFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}

/*
 * Runs a points-spending prize wheel. On start it shows the cached user's avatar, name and points,
 * then asks PlusViewModel for the wheel image and recent winner records. Tapping the wheel
 * disables the button, checks the local point balance and asks the view model for a draw. A
 * successful draw spins the wheel to the won slot; when the spin ends, the local balance is
 * updated and a result dialog appears. The button is re-enabled only from dialog callbacks, so a
 * new draw cannot start while a request, spin or dialog is pending.
 */
package com.sy277.app1.core.view.plus

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.databinding.FPlusActiveBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.model.plus.LotteryDoVo
import com.sy277.app1.model.plus.LotteryPageVo
import com.sy277.app1.model.plus.LotteryRecordVo
import com.sy277.app1.model.plus.LotteryRewardVo
import me.bakumon.library.adapter.BulletinAdapter

class PlusActiveFragment: BaseFragment<PlusViewModel>(){

    private var lastIndex:Int=0
    lateinit var b: FPlusActiveBinding
    private var mInfo:UserInfoVo.DataBean?=null
    /**
     * Local copy of the user's points. It is debited and credited here after each spin rather than
     * reloaded from the server.
     */
    private var mIntegral: Int = 0
    override fun getLayoutResId(): Int {
        return R.layout.f_plus_active
    }

    override fun getStateEventKey(): Nothing? {
        return null
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()

        b = FPlusActiveBinding.bind(rootView)
        b.iBtnBack.setOnClickListener { pop() }

        // Disabling first blocks a second draw until one of the dialogs re-enables the button.
        b.ivAction.setOnClickListener {
            b.ivAction.isEnabled = false
            lottery()
        }
        b.tvRecord.setOnClickListener {
            if (checkLogin()) {
                startFragment(PlusActiveRecordFragment())
            }
        }
        // With no cached user, the header keeps its layout defaults and mIntegral stays 0, so a
        // tap shows dialog code 10.
        mInfo = UserInfoModel.getInstance().userInfo
        mInfo?.let {
            GlideUtils.loadNormalImage(
                _mActivity,
                it.user_icon ?: "",
                b.civ,
                R.mipmap.ic_user_login
            )
            b.tvName.text = it.username ?: ""

            //积分
            mIntegral = it.integral
            setIntegral()
        }

        getLotteryData()
    }

    private fun setIntegral() {
        b.tvIntegral.text = mIntegral.toString()
    }

    private fun getLotteryData() {

        mViewModel?.lotteryData(object : OnBaseCallback<LotteryPageVo>() {
            override fun onSuccess(data: LotteryPageVo?) {
                if (data != null && data.isStateOK) {
                    Glide.with(b.ivCircle)
                        .applyDefaultRequestOptions(
                            RequestOptions().diskCacheStrategy(
                                DiskCacheStrategy.ALL
                            )
                        ).load(data?.data?.lottery_pic ?: "").into(b.ivCircle)

                    // A missing list becomes empty, which setRecord ignores.
                    val list = data?.data?.record_list ?: ArrayList()
                    setRecord(list)
                } else {
                    ToastT.error(data?.msg ?: "")
                }
            }
        })
    }

    private fun setRecord(list: List<LotteryRecordVo>) {
        // With no records, the bulletin view is left without an adapter.
        if (list.isEmpty()) {
            return
        }
        b.bv.setAdapter(
            object : BulletinAdapter<LotteryRecordVo>(_mActivity, list) {
                override fun getView(position: Int): View {
                    val view = TextView(mContext)
                    // Each bulletin line is the record's toString().
                    view.text = mData[position].toString()
                    return view
                }
            }
        )
    }

    private fun lottery() {
        // A draw costs 10 points, matching the deduction in onAnimationEnd. Below that, no request
        // is sent.
        if (mIntegral < 10) {
            PlusDialogHelper().showDlg(_mActivity, 10, null) { b.ivAction.isEnabled = true }
            return
        }
        mViewModel?.lottery(object : OnBaseCallback<LotteryDoVo>() {
            override fun onSuccess(data: LotteryDoVo?) {
                if (data != null && data.isStateOK) {
                    val vo = data?.data ?: return
                    rotate(vo)
                } else {
                    // The failure dialog depends on the local balance: code 8 when it is negative,
                    // otherwise code 9.
                    if (mIntegral < 0) {
                        PlusDialogHelper().showDlg(
                            _mActivity,
                            8,
                            null
                        ) { b.ivAction.isEnabled = true }
                    } else {
                        PlusDialogHelper().showDlg(
                            _mActivity,
                            9,
                            null
                        ) { b.ivAction.isEnabled = true }
                    }
                }
            }
        })
    }

    private fun rotate(vo: LotteryRewardVo) {
        // Each slot spans 45°, so eight slots fill the circle; reward_id 3 gives 45 × 5 = 225°.
        val degreeOffset = 45f * (8 - vo.reward_id)
        // Five full turns plus 22.5°, half a slot. With reward_id 3 the target is 1800 + 22.5 +
        // 225 = 2047.5°.
        val rotation = 360f * 5 + 22.5f
        // Every spin starts from 0°, so the stopping angle depends only on reward_id and not on
        // earlier spins.
        val rotate = RotateAnimation(0f, rotation + degreeOffset,
            Animation.RELATIVE_TO_SELF,0.5f,
            Animation.RELATIVE_TO_SELF,0.5f)
        rotate.duration = 5000
        rotate.repeatCount = 0
        rotate.interpolator = AccelerateDecelerateInterpolator()
        // fillAfter keeps the wheel drawn at its final angle after the animation ends.
        rotate.fillAfter = true
        rotate.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // The 10-point cost is deducted only when the spin finishes. Points-type rewards
                // then add their amount on top.
                mIntegral -= 10
                if (vo.type == "integral") {
                    mIntegral += vo.amount ?: 0
                }
                setIntegral()
                lastIndex = vo.reward_id
                // The reward id doubles as the dialog code, and the reward itself is passed to the
                // dialog.
                PlusDialogHelper().showDlg(
                    _mActivity,
                    vo.reward_id,
                    vo
                ) { b.ivAction.isEnabled = true }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        b.ivCircle.startAnimation(rotate)
    }
}

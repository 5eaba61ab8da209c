/*
 * A debug screen that binds one view per hand-run check: a download task, view-model image and
 * network calls, update prompts, device identifiers, calendar reminders, the Alipay version and a
 * list of APK files. initView shows the content and title, then bindViews creates the view model
 * and binding. Every click listener closes over that single binding, so vb must be assigned before
 * any handler or the download listener runs. The download button, the remove button and the
 * listener share the id 99999999L. Calendar add and delete both go through
 * checkCalendarPermission, which runs their work only once both calendar permissions are granted.
 */
package com.sy277.app.core.view.test

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.welnora.dl.core.DlManager
import com.welnora.dl.intel.DlListener
import com.welnora.dl.model.DlTask
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hjq.toast.Toaster
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.config.OnPayConfig
import com.sy277.app.core.pay.alipay.AliPayInstance
import com.sy277.app.core.tool.ToastT
import com.sy277.app.databinding.FragmentTestBinding
import com.sy277.app.network.utils.ChannelUtils
import com.sy277.app.utils.CalendarReminderUtils
import com.sy277.app.utils.CommonUtils
import com.sy277.app.utils.YQ277DeviceHelper
import com.sy277.v33.utils.DeviceUtils
import com.tbruyelle.rxpermissions2.RxPermissions

class TestFragment : BaseFragment<TestVM>() {
    private var isAlipay = false
    lateinit var vb: FragmentTestBinding

    /**
     * Built on first use, which is the first download click, after bindViews has set vb. The same
     * instance is handed back on every later click and reports on the task id it was created with.
     */
    private val dll: DlListener by lazy {
        object : DlListener(99999999L) {
            override fun onNotify(task: DlTask, error: String?) {
                vb.tvDownloadState.text =
                    "${task.stateStr()} \t ${task.stepStr()} \t ${task.speed}"
                // percentFloat is cut toward zero by toInt, so 42.9 shows as 42 on the progress
                // bar.
                vb.pbDownload.progress = task.percentFloat.toInt()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_test
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(R.string.ceshiyemian)
        bindViews()
    }

    private fun bindViews() {
        // The view model is built here directly, so the null-safe calls below find it set unless
        // something later clears it.
        mViewModel = TestVM()
        // Binds to the already inflated root view, so the layout must hold every view referenced
        // below.
        vb = FragmentTestBinding.bind(getRootView())
        vb.btnDownloadRemove.setOnClickListener {
            // Uses the same id that the download button starts and the listener watches, so this
            // removes that one task.
            DlManager.removeTask(99999999L)
        }
        vb.btnDownloadSpeed.text = "速度(${DlManager.SPEED})档"
        vb.btnDownloadSpeed.setOnClickListener {
            // Each click steps the level down: 8, 7, …, 1. Then 0 becomes 888, and on the next
            // click 887 is clamped back to 8, so the label cycles through nine values.
            DlManager.SPEED = DlManager.SPEED-1
            if (DlManager.SPEED<1)DlManager.SPEED=888
            else if (DlManager.SPEED>8) DlManager.SPEED=8
            vb.btnDownloadSpeed.text = "速度(${DlManager.SPEED})档"
        }
        vb.btnDownloadAction.setOnClickListener {
            DlManager.newOrGoOnTask(dll,
                99999999L,
                "https://dlied4.gtyy.tcdnos.com/myapp/1104466820/cos.release-40109/10040714_com.tencent.tmgp.sgame_a2802548_9.1.1.1_1vHc0u.apk?mkey=lego_ztc&f=00&sche_type=7&cip=203.0.113.22&proto=https&access_type=&tx_domain=dlied4.myapp.com&tx_path=%2Fmyapp%2F1104466820%2F&tx_id=6c9382a8c8",
                1,
                "王者荣耀",
                "小学生版",
                "刺激",
                "xx.a.b.c.xxx",
                "https://wzry.png")
        }
        vb.btnBitmap.setOnClickListener {
            // The toast runs whenever the left side is null; with mViewModel null, that is every
            // click.
            mViewModel?.bitmap {
                vb.ivBitmap.setImageBitmap(it)
            } ?: Toaster.show("viewmodel is null")
        }
        vb.btnGet.setOnClickListener {
            mViewModel?.doGET()
        }
        vb.btnPost.setOnClickListener {
            mViewModel?.doPOST()
        }
        vb.btnForceUpdate.setOnClickListener {
            mViewModel?.forceUpdate(_mActivity)
        }
        vb.btnUpdate.setOnClickListener {
            mViewModel?.update(_mActivity)
        }
        vb.btnApiActivation.setOnClickListener {

        }
        vb.btnApiRegister.setOnClickListener {

        }
        vb.btnApiPay.setOnClickListener {
            OnPayConfig.setPayConfig("order_id_xxxxxxxxxxxxxxxxxx", 100, "unknown")
            isAlipay = !isAlipay
        }
        vb.btnImei1.setOnClickListener {
            // The two IMEI buttons use different helpers so their results can be compared side by
            // side; each click overwrites only its own text view.
            val deviceIMEI = YQ277DeviceHelper.getDeviceIMEI(_mActivity)
            vb.tvValueImei1.text = deviceIMEI
        }
        vb.btnImei2.setOnClickListener {
            val deviceIMEI = DeviceIdentifier.getIMEI(_mActivity)
            vb.tvValueImei2.text = deviceIMEI
        }
        vb.tvValueImei1.setOnClickListener {
            // The shown value is trimmed before copying, and the toast appears only when
            // copyString reports success.
            if (CommonUtils.copyString(_mActivity,vb.tvValueImei1.text.toString().trim())) Toaster.show(getS(R.string.fuzhichenggong))
        }
        vb.tvValueImei2.setOnClickListener {
            if (CommonUtils.copyString(_mActivity,vb.tvValueImei2.text.toString().trim())) Toaster.show(getS(R.string.fuzhichenggong))
        }
        vb.btnAddCalendarEvent.setOnClickListener {
            val title = vb.etTitle.text.toString().trim()
            val description = vb.etDescription.text.toString().trim()
            val reminderTimeText = vb.etReminderTime.text.toString().trim()
            val previousMinute = vb.etPreviousDate.text.toString().trim()
            // Each text field is trimmed first, so a field holding only spaces counts as empty and
            // gets the same warning.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description) || TextUtils.isEmpty(
                    reminderTimeText
                ) || previousMinute.toIntOrNull() == null
            ) {
                ToastT.warning(getS(R.string.qingwanshanneirong))
                return@setOnClickListener
            }
            // The event time is set to 600000 ms, ten minutes, after the click.
            val reminderTime = System.currentTimeMillis() + 600000
            // The previous-minute field holds a plain integer here: the check above turns away
            // non-digits and values outside the Int range with the same warning as an empty field.
            addCalendarEvent(title, description, reminderTime, previousMinute.toInt())
        }
        vb.btnDeleteCalendarEvent.setOnClickListener {
            val title = vb.etDeleteTitle.text.toString().trim()
            if (TextUtils.isEmpty(title)) {
                ToastT.warning(getS(R.string.qingwanshanneirong))
                return@setOnClickListener
            }
            deleteCalendarEvent(title)
        }

        vb.btnGetApkFiles.setOnClickListener {
            start(ApkFileListFragment())
        }
        // Both run after vb is bound, since they write straight into its views.
        setUmengDeviceInfo()
        setAlipayVerion()
    }

    private fun setAlipayVerion() {
        // Read once, when the screen is bound; the label is not refreshed afterwards.
        val version = AliPayInstance.getInstance().getAlipayVersion(_mActivity)
        vb.tvAlipayVersion.text = "${getS(R.string.zhifubaobanbenxinxi)}${version}"
    }

    private fun setUmengDeviceInfo() {
        DeviceUtils.getOaID()

        // Assembled by string concatenation, with each value placed between quotes exactly as the
        // helpers return it. Tapping the text copies the whole string.
        val jsonString = "{" +
                "\"tgid\":\"${ChannelUtils.getTgid()}\", " +
                "\"oldTgid\":\"${ChannelUtils.getCommentChannelId()}\", " +
                "\"androidID\":\"${DeviceUtils.getAndroidID()}\", " +
                "\"oaID\":\"${DeviceUtils.getOaID()}\", " +
                "\"gaID\":\"${DeviceUtils.getGaID()}\", " +
                "\"guID\":\"${DeviceUtils.getGuID()}\", " +
                "\"localID\":\"${DeviceUtils.getLocalID()}\", " +
                "\"buildID\":\"${DeviceUtils.getBuildID()}\"}"
        vb.tvUmengDeviceInfo.visibility = View.VISIBLE
        vb.tvUmengDeviceInfo.text = jsonString
        vb.tvUmengDeviceInfo.setOnClickListener {
            val text = vb.tvUmengDeviceInfo.text.toString()
            if (CommonUtils.copyString(_mActivity, text)){
                Toaster.show(getS(R.string.yifuzhi))
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * 检查日历权限
     */
    private fun checkCalendarPermission(callback: OnPermissionGrantedListener) {
        val rxPermission = RxPermissions(this)

        // requestEachCombined emits one combined result for both permissions. It is granted only
        // when both are granted; on refusal, the rationale flag is true if any permission may
        // still be asked for again, and that flag picks between the two warnings.
        rxPermission
            .requestEachCombined(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR)
            .subscribe { permission ->
                if (permission.granted) {
                    //已获取权限
                    callback.onPermissionGranted()
                } else {
                    if (permission.shouldShowRequestPermissionRationale) {
                        ToastT.warning(getS(R.string.qingshouquanhouzaichangshicaozuoo))
                    } else {
                        ToastT.warning(getS(R.string.ninyijingzhiriliquanxianqingshouquanhouzaichangshicaozuoo))
                    }
                }
            }
    }

    /**
     * Callback for the calendar helpers; its single method is called only from the granted branch
     * of checkCalendarPermission.
     */
    interface OnPermissionGrantedListener{
        fun onPermissionGranted()
    }

    private fun addCalendarEvent(title: String, description: String, reminderTime: Long,previousMinute:Int) {

        // Nothing is written until permission arrives; if it is refused, only a warning toast
        // shows and this event is not added.
        checkCalendarPermission(object : OnPermissionGrantedListener{
            override fun onPermissionGranted() {
                val addSuccess =
                    CalendarReminderUtils.addCalendarEvent(_mActivity,
                        title,
                        description,
                        reminderTime,
                        previousMinute)
                // Success or failure is judged only by the boolean the helper returns.
                if (addSuccess) {
                    ToastT.success(getS(R.string.rilitianjiachenggong))
                } else {
                    ToastT.error(getS(R.string.rilitianjiashibai))
                }
            }
        })
    }

    private fun deleteCalendarEvent(title: String) {

        checkCalendarPermission(object : OnPermissionGrantedListener{
            override fun onPermissionGranted() {
                // Events are matched by title alone; what happens when several events share a
                // title is up to the helper.
                val deleteSuccess = CalendarReminderUtils.deleteCalendarEvent(_mActivity, title)
                if (deleteSuccess) {
                    ToastT.success(getS(R.string.rilishanchuchenggong))
                } else {
                    ToastT.error(getS(R.string.rilishanchushibai))
                }
            }
        })
    }

    override fun getStateEventKey(): Any? = null
}

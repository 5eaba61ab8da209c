/*
 * Shows the recharge screen: the cached user's name, balance and avatar, a grid of pay methods,
 * activity sliders, a recommended or pay-day panel and a fast-pay row, and turns each
 * PurchaseEvent into a payment request. getUserPayData loads store data through the view model and
 * stores it in the shared PayDataHelper singleton and its static fields. setPayActive, setPayData
 * and cacheDialogData then build the screen from that shared state, in that order, because
 * setPayData skips the pay type that setPayActive sets aside. AliPay and WeChat results come back
 * through a callback or an EventBus event and end in refreshUser. A success dialog, fed by the ad
 * data cached here, appears at most once per calendar day on PayEvent or on resume while
 * isNeedShowDialog is set.
 */
package com.sy277.app.core.view.pay

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.RegexUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mvvm.event.LiveBus
import com.mvvm.http.HttpHelper
import com.sy277.app.AppBuildConfig
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.config.Constants
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.game.GameDataVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.pay.PayH5UrlVo
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.core.data.model.pay.PayUrlVo
import com.sy277.app.core.data.model.pay.RechargeSlider
import com.sy277.app.core.data.model.pay.StoreDataVo
import com.sy277.app.core.data.model.user.PayInfoVo
import com.sy277.app.core.inner.AbsAliPayCallback
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.inner.OnPayCallback
import com.sy277.app.core.pay.alipay.AliPayInstance
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app.core.ui.eventbus.WxPayCallBack
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.browser.BrowserFragment
import com.sy277.app.core.view.currency.CurrencyMainFragment
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.core.view.user.CertificationFragment
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app.core.vm.pay.RechargeViewModel
import com.sy277.app.databinding.DlgPaypalBindEmailBinding
import com.sy277.app.databinding.FragmentRechargeBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app.receiver.WxPayReceiver
import com.sy277.app.utils.BTUtils
import com.sy277.app.utils.cache.ACache
import com.sy277.app.utils.pay.WeChatPayInstance
import com.sy277.app1.AppModel
import com.sy277.app1.model.main.recommend.CouponInfoVo
import com.sy277.jp.JPBindNewCardActivity
import com.sy277.jp.JPPayActivity
import com.sy277.thirdsdk.AnalyticsHelper
import com.sy277.v22.PayDataHelper
import com.sy277.v22.adapter.RechargeActiveAdapter
import com.sy277.v22.event.PurchaseEvent
import com.sy277.v22.ui.PurchaseDialog
import com.sy277.v24.PayEvent
import com.sy277.v24.PaySuccessDlg
import com.sy277.v24.WSHelper
import com.sy277.v25.data.PayDayLimitHelper
import com.tencent.mmkv.MMKV

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jsoup.Jsoup

class RechargeFragment : BaseFragment<RechargeViewModel>() {

    /**
     * Set only by pop(). Once true, LiveBus refreshes and onUserInfoUpdate are ignored, so a
     * fragment that has left the stack does not rebuild its views.
     */
    private var hasPop: Boolean = false
    /**
     * Adapter for the pay-type grid. It is given the partType or allType list itself, chosen by
     * isExpand, so later changes to those lists reach the grid.
     */
    lateinit var mAllAdapter: BaseQuickAdapter<PayTypeBean, BaseViewHolder>
    /**
     * The first four pay types that setPayData keeps, shown while the grid is collapsed.
     */
    private val partType = ArrayList<PayTypeBean>()
    /**
     * Every pay type that setPayData keeps, shown when the grid is expanded.
     */
    private val allType = ArrayList<PayTypeBean>()

    lateinit var vb: FragmentRechargeBinding

    /**
     * Expand state of the grid. setPayData also reads it to pick which list to show after a
     * reload.
     */
    private var isExpand = false

    // 标识当前Fragment是否发生onPause（发生了onPause就需要刷新余额）
    private var isPaused = false

    /**
     * 判断是否有数据
     */
    var isSetData = false

    /**
     * 临时变量用于限制用户付中重复提交
     */
    private var lastClick = 0L

    /**
     * Callback that PurchaseDialog hands over through dialogCB.onInit. getPaymentDay checks
     * isInitialized before using it, because it is only set once such a dialog has been shown.
     */
    private lateinit var dialogCB1: OnBaseCallback<BaseVo>

    // 发放活动礼券的数据
    private var gv: GameInfoVo? = null
    /**
     * Makes cacheDialogData process the ad data only once per fragment instance, even when pay
     * data reloads.
     */
    private var isCached: Boolean = false
    /**
     * Coupon from the game's coupon_list whose coupon_id equals the first ad's content, passed to
     * PaySuccessDlg; it stays null when nothing matches.
     */
    private var coupon: CouponInfoVo? = null
    private var url: String? = ""
    private var pkgName: String? = ""
    /**
     * -1 until the first ad is a gameinfo ad; then it is parsed from jump_target, with -1 again
     * when that is not a number.
     */
    private var gameid = -1
    /**
     * Set to 1 when the first ad's page_type is "gameinfo", to 2 when it contains "url", and left
     * at -1 otherwise; passed to PaySuccessDlg.
     */
    private var adType = -1
    private var pic: String? = ""

    // 待隐藏的支付方式
    private var shouldRemovedPayType = -1

    // 周三打折支付日
    var dialogB: RechargeSlider? = null
    /**
     * Passed to every showWednesdayActiveInfo call. It is assigned in setPayActive's num_id 2
     * branch, where onClick claims the pay-day amount and onRecharge replays a tap on the active
     * pay panel.
     */
    private lateinit var dialogCB: PurchaseDialog.PDCallback

    /**
     * Set once initUserView finds no cached user and goes to login. After that, pay-data responses
     * and doPay return early.
     */
    private var isPop: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recharge
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    /**
     * Creates the binding before super.initView so vb is ready for everything after it. Then it
     * sets up the optional title bar, both lists, the expand toggle and the user-refresh observer,
     * and finally requests pay data.
     */
    override fun initView(state: Bundle?) {
        vb = FragmentRechargeBinding.bind(rootView as View)
        super.initView(state)
        showSuccess()
        arguments?.apply {
            // The title bar appears only when newInstance(true) stored needTitle in the arguments;
            // without arguments it stays unconfigured.
            if (getBoolean("needTitle", false)) {
                setActionBackBar(R.mipmap.ic_actionbar_back_black)
                setTitleColor(R.color.c2)
                initActionBackBarAndTitle(getS(R.string.daibichuzhi), true)
                vb.includeHeader.llRootHeader.setBackgroundColor(resources.getColor(lib.mvvm.R.color.white))
                (rootView as? View)?.findViewById<TextView>(R.id.tv_title)
                    ?.setTextColor(resources.getColor(R.color.c2))
                setTitleBottomLine(0)
            }
        }
        vb.qmuillBtn.setOnClickListener {
            start(
                CurrencyMainFragment()
            )
        }

        // Two-column vertical grid; the adapter starts empty until setPayData fills it.
        vb.rlvAll.layoutManager = GridLayoutManager(_mActivity, 2, RecyclerView.VERTICAL, false)
        mAllAdapter = StoreTypeAdapter(R.layout.item_grid_store_type, arrayListOf(), this)
        vb.rlvAll.adapter = mAllAdapter

        vb.rlvActive.layoutManager = LinearLayoutManager(_mActivity)
        activeAdapter = RechargeActiveAdapter(R.layout.item_recharge_active, arrayListOf(), this)
        vb.rlvActive.adapter = activeAdapter

        // The toggle only swaps which list the adapter shows. Both lists are already filled by
        // setPayData, so no request is made.
        vb.trExpand.setOnClickListener {
            isExpand = !isExpand
            if (isExpand) {
                vb.tvExpand.text = "收起"
                vb.ivExpand.setImageResource(R.mipmap.ic_game_detail_more_txt_up)
                mAllAdapter.setNewData(allType)
            } else {
                vb.tvExpand.text = "查看全部支付方式"
                vb.ivExpand.setImageResource(R.mipmap.ic_game_detail_more_txt_down)
                mAllAdapter.setNewData(partType)
            }
        }
        // Any non-null value posted under the user-info refresh key redraws the header, unless the
        // fragment has popped. The observer is tied to this fragment's lifecycle.
        val observer =
            LiveBus.getDefault().subscribe<Any>(Constants.EVENT_KEY_REFRESH_USERINFO_DATA)
        observer.observe(this@RechargeFragment) { bean ->
            if (null != bean && !hasPop) {
                initUserView()
            }
        }
        getNetWorkData()
    }

    private fun getNetWorkData() {
        getUserPayData()
    }

    /**
     * Each time the fragment becomes visible, it closes leftover pay dialogs and redraws the
     * header. The user is re-fetched only once onPause has run; isPaused is not reset in this
     * class, so every later visibility re-fetches too.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        PayDataHelper.getInstance().destroyDialogs()
        initUserView()
        if (isPaused) {
            refreshUser()
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    /**
     * Called after a re-login: reloads the store data and the header unless the fragment has
     * already popped.
     */
    private fun onUserInfoUpdate() {
        if (hasPop) return
        getUserPayData()
        initUserView()
    }

    override fun getStateEventKey() = null

    /**
     * Fills the header from the cached user: name ("" when null), balance ("0" when null) and
     * avatar. With no cached user it pops this fragment and opens LoginFragment once, guarded by
     * isPop.
     */
    private fun initUserView() {
        UserInfoModel.getInstance().getUserInfo()?.apply {
            vb.tvNickName.text = username ?: ""
            vb.tvBalance.text = pingtaibi ?: "0"
            // A null or empty icon falls back to the default login image instead of starting a
            // Glide load.
            if (user_icon?.isNotEmpty() == true) {
                Glide.with(_mActivity)
                    .asBitmap()
                    .load(user_icon)
                    .placeholder(R.mipmap.ic_user_login)
                    .into(vb.qmuiUserIcon)
            } else {
                vb.qmuiUserIcon.setImageResource(R.mipmap.ic_user_login)
            }

        } ?: kotlin.run {
            if (!isPop) {
                pop()
                isPop = true
                start(
                    LoginFragment.newObj()
                )
            }
        }
    }

    /**
     * Does nothing when logged out. On an OK state it publishes the store data to PayDataHelper,
     * works out region, PayPal flag, pay modes and VIP status, sorts recommend_ex into pay-day and
     * recommended types, then builds the screen. On an ID-check state it opens certification;
     * otherwise it shows the server message.
     */
    private fun getUserPayData() {
        if (!UserInfoModel.getInstance().isLogined) return
        mViewModel?.getPayData(object : OnBaseCallback<StoreDataVo>() {
            override fun onSuccess(data: StoreDataVo?) {
                if (data?.isStateOK() == true) {
                    // Skips all processing once the fragment has left for login, because the views
                    // are no longer in use.
                    if (isPop) {
                        return
                    }
                    PayDataHelper.getInstance().data = data.data
                    // 是否在中国
                    val isCN = if (null != data.data && data.data?.is_cn_ip != null)
                        data.data?.is_cn_ip == 1
                    else true
                    // A missing paypalShow is passed as 0.
                    PayDataHelper.getInstance().setPayPalState(
                        if (null != data.data && data.data?.paypalShow != null)
                            data.data?.paypalShow!!
                        else 0
                    )
                    // Both modes default to "app" when the server omits them; payDo later sends
                    // these static values with every order.
                    PayDataHelper.wx_pay_type = data.data?.wx_pay_type ?: "app"
                    PayDataHelper.ali_pay_type = data.data?.ali_pay_type ?: "app"
                    // VIP means a level above 1: level 2 gives true, level 1 gives false, and no
                    // user or no level counts as 0, giving false.
                    PayDataHelper.isVip =
                        (UserInfoModel.getInstance().getUserInfo()?.vip_level ?: 0) > 1
                    // The two type lists are cleared only when a non-empty recommend_ex arrives,
                    // so an empty or missing list keeps the previous entries.
                    if (!data.data?.recommend_ex.isNullOrEmpty()) {
                        PayDataHelper.getPayDayType().clear()
                        PayDataHelper.getRecommendType().clear()
                        // num_id 2 entries feed the pay-day types and num_id 1 entries the
                        // recommended types. Each entry adds paytype_1 for mainland and paytype_2
                        // otherwise. A null pay type adds nothing, and other num_id values are
                        // ignored.
                        data.data?.recommend_ex?.forEach {
                            if (it.num_id == 2) {
                                if (isCN) {
                                    it.paytype_1?.toInt()
                                        ?.let { type -> PayDataHelper.getPayDayType().add(type) }
                                } else {
                                    it.paytype_2?.toInt()
                                        ?.let { type -> PayDataHelper.getPayDayType().add(type) }
                                }
                            } else if (it.num_id == 1) {
                                if (isCN) {
                                    it.paytype_1?.toInt()
                                        ?.let { type -> PayDataHelper.getRecommendType().add(type) }
                                } else {
                                    it.paytype_2?.toInt()
                                        ?.let { type -> PayDataHelper.getRecommendType().add(type) }
                                }
                            }
                        }
                    }

                    // Must run before setPayData, because it sets shouldRemovedPayType, which
                    // setPayData leaves out of the grid.
                    setPayActive()
                    setPayData()

                    isSetData = true

                    cacheDialogData()
                } else {
                    if (data?.isStateIDCheck() == true) {
                        val tip = _mActivity.resources.getString(R.string.string_certification_tip_2)
                        startFragment(CertificationFragment.newInstance(tip))
                    } else {
                        ToastT.info(data?.msg)
                    }
                }
            }
        })
    }

    /**
     * Collects the PaySuccessDlg data from the first entry of ad_list. For a gameinfo ad,
     * jump_target is the game id and content the coupon id. Both must be positive before the game
     * detail request runs; its reply fills gv, the package name, the download url and the matching
     * coupon. An ad whose page_type contains "url" stores its jump target and picture instead.
     */
    private fun cacheDialogData() {
        val data = PayDataHelper.getInstance().data ?: return
        // A null ad_list leaves isCached false, so a later reload tries again. An empty list marks
        // the data cached without setting anything.
        if (data.ad_list == null || isCached) return
        isCached = true
        if (data.ad_list!!.isNotEmpty()) {
            val rsAd = data.ad_list!![0]
            if (rsAd.page_type == "gameinfo") {
                adType = 1
                gameid = rsAd.jump_target?.toIntOrNull() ?: -1
                val cid = rsAd.content?.toIntOrNull() ?: -1
                // Example: jump_target "12" and content "x" give cid -1, so no request is made;
                // adType stays 1 with no game or coupon.
                if (!(gameid > 0 && cid > 0)) return
                val application = BaseApp.instance()!!
                // A fresh GameViewModel built on the application instance serves only this one
                // request.
                val mVM = GameViewModel(application)
                mVM.getGameDetailInfo(gameid, object : OnBaseCallback<GameDataVo>() {
                    override fun onSuccess(vo: GameDataVo?) {
                        gv = vo?.data
                        pkgName = vo?.data?.client_package_name
                        url = vo?.data?.game_download_url

                        val listTmp = vo?.data?.coupon_list
                        // A null coupon_list gives an empty list, so coupon stays null.
                        val list = listTmp?.let { ArrayList(it) } ?: ArrayList()

                        // 找出发放的优惠券
                        for (vo in list) {
                            if (vo.coupon_id == cid) {
                                coupon = vo
                                break
                            }
                        }
                    }
                })
            } else if (rsAd.page_type?.contains("url") == true) {
                adType = 2
                url = rsAd.jump_target
                pic = rsAd.pic
            }
        }
    }

    /**
     * Builds the activity area. It feeds recommend_text, with "VIP" replaced by "PLUS", to
     * PayDayLimitHelper, keeps the first slider with id "2" as dialogB and lists sliders with id
     * "1". The first recommend_ex entry then decides whether a recommended panel or a pay-day
     * panel is shown.
     */
    private fun setPayActive() {
        val data = PayDataHelper.getInstance().data ?: return
        PayDayLimitHelper.init(data.recommend_text?.replace("VIP", "PLUS") ?: "")
        // A null or empty slider_ex leaves dialogB and the active list unchanged; the list stays
        // hidden until id "1" sliders arrive.
        if (!data.slider_ex.isNullOrEmpty()) {
            val sliderList = data.slider_ex
            // 获取周三趴
            val array2 = sliderList?.filter { it.slider_id == "2" }

            // 取第一个
            if (array2?.isNotEmpty() == true) {
                dialogB = array2[0]
            }

            // 界面展示
            val array1 = sliderList?.filter { it.slider_id == "1" }
            if (array1?.isNullOrEmpty() == false) {
                vb.rlvActive.visibility = View.VISIBLE
                activeAdapter.setNewData(array1)
            }
        }


        if (!data.recommend_ex.isNullOrEmpty()) {
            // Only the first recommend_ex entry drives the panel. A missing num_id or pay type
            // becomes 0.
            val recommend = data.recommend_ex?.get(0)
            recommend?.apply {
                val numId = num_id ?: 0
                val paytype1 = paytype_1 ?: 0
                val paytype2 = paytype_2 ?: 0

                var payTypeBean: PayTypeBean? = null

                // The region here comes from AppModel.isCN(), not from the is_cn_ip value read in
                // getUserPayData. The chosen type is remembered so setPayData leaves it out of the
                // grid, since the panel shows it instead.
                if (AppModel.isCN()) {
                    payTypeBean = PayDataHelper.getInstance().getPayTypeBean(paytype1)
                    shouldRemovedPayType = paytype1
                } else {
                    payTypeBean = PayDataHelper.getInstance().getPayTypeBean(paytype2)
                    shouldRemovedPayType = paytype2
                }

                // Inside the inline apply this return leaves setPayActive, so with no bean the
                // panel stays hidden. shouldRemovedPayType is already set, so the type is still
                // dropped from the grid.
                if (payTypeBean == null) return

                vb.apply {
                    payTypeBean?.let {
                        tvActiveName.text = getS(it.name)
                        ivActiveIcon.setImageResource(it.icon)

                        // A tap on the panel opens the same choose flow as tapping the type in the
                        // grid.
                        qfl.setOnClickListener {
                            PayDataHelper.getInstance()
                                .onPayTypeChoose(_mActivity, layoutInflater, payTypeBean)
                        }
                    }

                    // num_id 1 shows the recommended-offer panel and num_id 2 the pay-day panel.
                    // Any other value leaves clActivePay hidden, although its name, icon and click
                    // listener are already set.
                    when (numId) {
                        1 -> {
                            // 展示推荐支付方式的优惠
                            clActivePay.visibility = View.VISIBLE
                            tvActive.text = "推荐优惠 >"
                            tvActive.setOnClickListener {
                                PurchaseDialog().showRecommendPayTypeTips(_mActivity)
                            }

                            ibtnQuestion.visibility = View.VISIBLE
                            ibtnQuestion.setOnClickListener {
                                PurchaseDialog().showRecommendPayTypeTips(_mActivity)
                            }
                            tvRecommendTips.visibility = View.VISIBLE
                        }
                        2 -> {
                            PayDataHelper.setPayDay(true)
                            // 展示周三支付日
                            clActivePay.visibility = View.VISIBLE

                            tvRecommendTips.visibility = View.VISIBLE
                            // 周三支付日活动通知
                            tvActive.text = "支付日 >"
                            tvRecommendTips.text = "支付日活动"

                            // A positive payment_days_ptb_mount hides the question button; 0 or
                            // missing shows it. btnActive is hidden in both cases.
                            val value =
                                PayDataHelper.getInstance().data?.payment_days_ptb_mount ?: 0f
                            if (value > 0f) {
                                ibtnQuestion.visibility = View.GONE
                                btnActive.visibility = View.GONE
                            } else {
                                ibtnQuestion.visibility = View.VISIBLE
                                btnActive.visibility = View.GONE
                            }

                            // The listener reads dialogCB when tapped, so the assignment just
                            // below is in place by then.
                            ibtnQuestion.setOnClickListener {
                                PurchaseDialog().showWednesdayActiveInfo(
                                    this@RechargeFragment,
                                    _mActivity, PayDataHelper.getInstance().data?.payment_days_ptb_mount ?: 0f,
                                    dialogB, dialogCB
                                )
                            }

                            dialogCB = object : PurchaseDialog.PDCallback {
                                override fun onInit(vo: OnBaseCallback<BaseVo>) {
                                    dialogCB1 = vo
                                }

                                override fun onClick() {
                                    getPaymentDay()
                                }

                                override fun onRecharge() {
                                    // Replays a tap on the active pay panel 100 ms later, which
                                    // opens the choose flow for the recommended type.
                                    qfl.postDelayed({
                                        qfl.performClick()
                                    }, 100)
                                }
                            }

                            tvActive.setOnClickListener {
                                PurchaseDialog().showWednesdayActiveInfo(
                                    this@RechargeFragment, _mActivity,
                                    PayDataHelper.getInstance().data?.payment_days_ptb_mount ?: 0f,
                                    dialogB, dialogCB
                                )
                            }

                            btnActive.setOnClickListener {
                                onActivePayClick(true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Claims the pay-day amount. On an OK reply, and only if a dialog has registered dialogCB1, it
     * tells that dialog, sets the cached amount to 0 so later dialogs offer nothing, and relabels
     * btnActive. Without a view model it does nothing.
     */
    private fun getPaymentDay() {
        if (null == mViewModel) {
            return
        }

        mViewModel!!.getPaymentDaysPtb(object : OnBaseCallback<BaseVo>() {
            override fun onSuccess(data: BaseVo?) {
                if (data?.isStateOK() == true && ::dialogCB1.isInitialized) {

                    dialogCB1.onSuccess(null)

                    PayDataHelper.getInstance().data?.payment_days_ptb_mount = 0f

                    vb.btnActive.text = "支付日活动 查看 >"
                }
            }
        })
    }

    /**
     * Rebuilds the pay-type lists from paySort after clearing PayDataHelper.payList1 and both
     * local lists. The server's default_amount_index counts from 1, so 3 becomes index 2 and a
     * missing value becomes 0. Rates are set up before the types are mapped to beans.
     */
    private fun setPayData() {
        PayDataHelper.getInstance().payList1.clear()
        allType.clear()
        partType.clear()
        if (null != PayDataHelper.getInstance().data) {
            PayDataHelper.getInstance()
                .setDefaultIndex((PayDataHelper.getInstance().data?.default_amount_index ?: 1) - 1)
            PayDataHelper.getInstance()
                .initRates(PayDataHelper.getInstance().data?.rateArr)
            PayDataHelper.getInstance().couponIntro = PayDataHelper.getInstance().couponIntro
            val payType = PayDataHelper.getInstance().data?.paySort
            // When the build flag is set, the value 6 is removed from paySort itself, which is the
            // list held in PayDataHelper's data.
            if (payType != null && AppBuildConfig.IS_REMOVE_P99 && payType.contains(6)) {
                payType.remove(6)
            }
            // Each id is turned into a bean; the set-aside type and ids without a bean are
            // skipped, and the first four kept go to partType too. Example: paySort [2,3,5,9,1]
            // with 5 set aside gives allType [2,3,9,1] and partType [2,3,9,1], so the expand row
            // stays hidden.
            payType?.forEach {
                if (it == shouldRemovedPayType) {
                    return@forEach
                }
                val payTypeBean = PayDataHelper.getInstance().getPayTypeBean(it)
                payTypeBean?.let { bean ->
                    PayDataHelper.getInstance().payList1.add(bean)
                    allType.add(bean)
                    if (partType.size < 4) {
                        partType.add(bean)
                    }
                }
            }

            // The expand row appears only when more than four types remain. It is not hidden again
            // here on a later, shorter reload.
            if (partType.size < allType.size) {
                vb.trExpand.visibility = View.VISIBLE
            }

            // The list the toggle shows is handed to the adapter, which is why clearing it at the
            // top of this method also empties the grid.
            mAllAdapter.data = if (isExpand) allType else partType
            mAllAdapter.notifyDataSetChanged()

            // 处理不同货币
            PayDataHelper.getInstance().processCurrencyList(PayDataHelper.getInstance().data)

            // The fast-pay row is set only when the first payRecommendArr entry has isSuccessPay 1
            // and a non-zero paytype; otherwise the row keeps its earlier state.
            val recommendArr = PayDataHelper.getInstance().data?.payRecommendArr
            if (recommendArr != null && recommendArr.size > 0
                && recommendArr[0].isSuccessPay != null
                && recommendArr[0].isSuccessPay == 1
                && recommendArr[0].paytype != null
                && recommendArr[0].paytype != 0
            ) {
                PayDataHelper.getInstance()
                    .setFastPayBean(PayDataHelper.getInstance().getPayTypeBean(recommendArr[0]))
                setFastPay()
            }
        }
    }

    /**
     * With no fastPayBean or payType 0, hides the row and replaces its listener with a no-op.
     * Otherwise it shows the bean's icon and name, and a tap opens the pay dialog for that bean.
     */
    private fun setFastPay() {
        vb.apply {
            if (null == PayDataHelper.getInstance().fastPayBean ||
                PayDataHelper.getInstance().fastPayBean?.payType == 0
            ) {
                tvFast.visibility = View.GONE
                qmuiRllFast.visibility = View.GONE
                qmuiRllFast.setOnClickListener {}
                return
            }
            tvFast.visibility = View.VISIBLE
            qmuiRllFast.visibility = View.VISIBLE
            PayDataHelper.getInstance().fastPayBean?.let { ivFastIcon.setImageResource(it.icon) }
            PayDataHelper.getInstance().fastPayBean?.let { tvFastText.setText(it.name) }
            qmuiRllFast.setOnClickListener {
                // When payTypeCodeId is 0 and payType is 7, a pay-type picker with mode 3 opens
                // instead. A code id of 0 with any other type still falls through to showPayDlg.
                if (null == PayDataHelper.getInstance().fastPayBean ||
                    PayDataHelper.getInstance().fastPayBean?.payTypeCodeId == 0
                ) {
                    // payType 为 7 时先弹出对话框，让用户选择支付方式
                    if (null != PayDataHelper.getInstance().fastPayBean &&
                        PayDataHelper.getInstance().fastPayBean?.payType == 7
                    ) {
                        PayDataHelper.getInstance()
                            .showPayTypeDlg(_mActivity, layoutInflater, 3)
                        return@setOnClickListener
                    }
                }
                // If fastPayBean has become null since the row was drawn, the tap does nothing.
                PayDataHelper.getInstance()
                    .showPayDlg(
                        _mActivity,
                        layoutInflater,
                        PayDataHelper.getInstance().fastPayBean ?: return@setOnClickListener
                    )
            }
        }
    }

    /**
     * Marks hasPop before leaving, so the LiveBus observer and re-login handling stop touching the
     * views.
     */
    override fun pop() {
        hasPop = true
        super.pop()
    }

    /**
     * 请求支付
     */
    private fun doPay(payType: Int, baseBean: PayInfoVo?) {
        // Starts the native SDK for an order the server accepted. Type 2 calls AliPay with
        // pay_str; the version "v1" or "v2", matched ignoring case, picks pay or payV2, and any
        // other version starts nothing. Type 3 hands the order data to WeChat, other types are
        // ignored, and a non-OK state shows the server message.
        if (baseBean?.isStateOK() == true) {
            if (isPop) return
            when (payType) {
                2 -> {
                    val aliPayCallback = object : AbsAliPayCallback() {
                        override fun onAliPaySuccess() {
                            // Reports mAmount to analytics before the success toast and the user
                            // refresh.
                            AnalyticsHelper.payOrder(PayDataHelper.getInstance().mAmount)
                            ToastT.success(getS(R.string.zhifuchenggong))
                            onTopUpSuccess()
                        }

                        override fun onFailure(resultStatus: String) {
                            ToastT.normal(getS(R.string.zhifushibai))
                        }

                        // Cancel also refreshes the user, just like success, so the balance is
                        // re-read either way.
                        override fun onCancel() {
                            ToastT.normal(getS(R.string.zhifuquxiao))
                            onTopUpSuccess()
                        }
                    }
                    when {
                        "v1".equals(baseBean.data.version, ignoreCase = true) -> {
                            AliPayInstance.getInstance()
                                .pay(_mActivity, baseBean.data.pay_str, aliPayCallback)
                        }
                        "v2".equals(baseBean.data.version, ignoreCase = true) -> {
                            AliPayInstance.getInstance()
                                .payV2(_mActivity, baseBean.data.pay_str, aliPayCallback)
                        }
                    }
                }
                3 -> {
                    WeChatPayInstance.getInstance().startPay(_mActivity, baseBean.data)
                }
            }
        } else {
            ToastT.info(baseBean?.msg)
        }
    }

    /**
     * The WeChat result arrives as an EventBus event carrying the receiver's code. Only SUCCESS
     * refreshes the user; FAIL and CANCEL just show a toast, and other codes are ignored. Codes
     * are compared ignoring case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(eventCenter: EventCenter<*>) {
        super.onEvent(eventCenter)
        if (eventCenter.eventCode == WxPayReceiver.WXPAY_EVENT_CODE) {
            val back = eventCenter.data as WxPayCallBack
            if ("SUCCESS".equals(back.return_code, ignoreCase = true)) {
                ToastT.success(getS(R.string.zhifuchenggong))
                onTopUpSuccess()
            } else if ("FAIL".equals(back.return_code, ignoreCase = true)) {
                ToastT.normal(getS(R.string.zhifushibai))
            } else if ("CANCEL".equals(back.return_code, ignoreCase = true)) {
                ToastT.normal(getS(R.string.zhifuquxiao))
            }
        }
    }

    /**
     * Runs the base re-login handling first, then reloads the store data and the header.
     */
    override fun onUserReLogin() {
        super.onUserReLogin()
        this.onUserInfoUpdate()
    }

    private fun onTopUpSuccess() {
        refreshUser()
    }

    /**
     * Does nothing without a view model; otherwise it asks the view model to reload the user.
     */
    internal fun refreshUser() {
        if (null == mViewModel) {
            return
        }
        mViewModel!!.refreshUserData()
    }

    /**
     * Handles a purchase with PayDataHelper.currentPayTypeBean and returns when there is none.
     * Checks run in this order: email binding for type 5, routing of type 26, WeChat installed for
     * type 3, a positive amount unless the code id is 301, login, real-name certificate, then a
     * 3-second throttle. After that it shows loading and calls payDo with the static pay modes and
     * the amount as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recharge(e: PurchaseEvent) {
        val payTypeBean = PayDataHelper.getInstance().currentPayTypeBean ?: return
        val payType = payTypeBean.payType
        // bindEmail sets isPass after a successful binding, so this email check is skipped when
        // the purchase is replayed.
        if (!e.isPass()) { //如果是通过提示邮箱的二级弹窗点击进来的，此步就不进入了，先放行了
            if (payType == 5 && !UserInfoModel.getInstance()
                    .isBindEmail
            ) {
                showPaypalBindEmailDialog()
                return
            }
        }
        if (payType == 26) {
            // Type 26 leaves this screen before any amount, login or throttle check. With no saved
            // bank_list it opens the bind-new-card screen; otherwise it opens the pay screen.
            if (PayDataHelper.getInstance().data?.bank_list.isNullOrEmpty()) {
                JPBindNewCardActivity.launch(_mActivity)
            } else {
                JPPayActivity.launch(_mActivity)
            }
            return
        }
        val payTypeCodeId = payTypeBean.payTypeCodeId
        if (payType == 3) {
            if (!BTUtils.isWeiXinAvailable(_mActivity)) {
                ToastT.payInfo(getStr(R.string.toast_wechat_not_install))
                return
            }
        }
        // Example: an amount of 0 with code id 301 continues; an amount of 0 with any other code
        // id returns without a message.
        if (payTypeCodeId != 301 && PayDataHelper.getInstance().mAmount <= 0) {
            return
        }
        if (PayDataHelper.getInstance().currentPayTypeBean == null) {
            ToastT.payInfo(getStr(R.string.chuzhifangshichucuo))
            return
        }
        if (!checkLogin()) return
        if (!UserInfoModel.getInstance().hasRealNameCertificate()) {
            val tip = BaseApp.getS(R.string.string_certification_tip_2)
            FragmentHolderActivity.startFragmentInActivity(
                _mActivity,
                CertificationFragment.newInstance(tip)
            )
            return
        }
        //防止重复点击
        val curTime = System.currentTimeMillis()
        // Example: lastClick 10,000 and a tap at 12,500 give 2,500 < 3,000, so the tap is
        // rejected. Only accepted taps update lastClick, so the window counts from the last
        // accepted tap.
        if (curTime - lastClick < 3000) {
            ToastT.payInfo(getStr(R.string.toast_dianjipingfan))
            return
        }
        lastClick = curTime
        // The loading state started here is cleared by showSuccess in the callback's onAfter.
        showLoading()
        PayDataHelper.getInstance().setGashLoading(false)
        if (mViewModel == null) {
            ToastT.payInfo(getStr(R.string.toast_store_jine))
            return
        }
        mViewModel?.payDo(
            PayDataHelper.wx_pay_type,
            PayDataHelper.ali_pay_type,
            payType,
            payTypeCodeId,
            PayDataHelper.getInstance().mAmount.toString() + "",
            PayDataHelper.getInstance().mCurrency,
            object : OnPayCallback() {
                override fun onAfter() {
                    super.onAfter()
                    showSuccess()
                }

                // For URL payments, pay_url and a store flag are written to MMKV under BROWSER_URL
                // and BROWSER_STORE before BrowserFragment starts, so the browser can read them
                // when it opens.
                override fun onURLPay(data: PayUrlVo?) {
                    if (null == data) {
                        return
                    }
                    if (data.isStateOK() && data.data != null) {
                        // 如果还存在之前的弹窗就先销毁
                        PayDataHelper.getInstance().destroyDialogs()
                        //读取支付链接
                        val vData = data.data
                        MMKV.defaultMMKV().encode("BROWSER_URL", vData?.pay_url ?: "")
                        MMKV.defaultMMKV().encode("BROWSER_STORE", true)
                        start(BrowserFragment())
                    } else if (data.isStateIDCheck()) {
                        val tip = _mActivity.resources.getString(R.string.string_certification_tip_2)
                        startFragment(CertificationFragment.newInstance(tip))
                    } else {
                        ToastT.payError(data.msg ?: BaseApp.getS(R.string.weizhizhifuyichang))
                    }
                }

                fun onGashPay(data: PayUrlVo) {
                    if (data.isStateOK() && data.data != null) {
                        val vData = data.data
                        //开始解析
                        val urlStr = vData?.pay_url ?: ""
                        val receiver = Jsoup.parse(urlStr)
                        // 依次尝试两种表单
                        val submitForm1 = receiver.getElementById("submit_form")
                        val submitForm2 = receiver.getElementById("submit_form_gash")
                        var version = ""
                        var url = ""
                        var data = ""
                        if (submitForm1 != null) {
                            version = (submitForm1.attr("action")) ?: ""
                            val submitAttr =
                                (submitForm1.child(0)?.attr("value")) ?: ""
                            submitAttr.let {
                                data = it
                            }
                            url = version
                        } else if (submitForm2 != null) {
                            version = submitForm2.attr("action") ?: ""
                            val submitAttr = submitForm2.child(0)?.attr("value") ?: ""
                            submitAttr.let {
                                data = it
                            }
                            url = version
                        }
                        if (url.isNotEmpty() && data.isNotEmpty()) {
                            PayDataHelper.getInstance().setGashLoading(true)
                            val params = TreeMap<String, Any>()
                            params["data"] = data
                            HttpHelper.getInstance().doPost(
                                url,
                                params,
                                { body: String ->
                                    if (body.isNotEmpty()) {
                                        PayDataHelper.getInstance().destroyDialogs()
                                        ACache.get(_mActivity).put("gash", body)
                                        MMKV.defaultMMKV().encode("BROWSER_GASH", "gash")
                                        MMKV.defaultMMKV().encode("BROWSER_URL", body)
                                        MMKV.defaultMMKV().encode("BROWSER_STORE", true)
                                        start(BrowserFragment())
                                        showSuccess()
                                    } else ToastT.payError(getStr(R.string.toast_gash_net_error))
                                })
                        }
                    } else if (data.isStateIDCheck()) {
                        val tip = _mActivity.resources.getString(R.string.string_certification_tip_2)
                        startFragment(CertificationFragment.newInstance(tip))
                    } else {
                        ToastT.payInfo(data.msg ?: BaseApp.getS(R.string.weizhizhifuyichang))
                    }
                }

                // On an OK reply with data, closes the pay dialogs and hands the reply to doPay
                // with the pay type captured when the request was made.
                override fun onCNPay(data: PayInfoVo?) {
                    if (data != null && data.isStateOK()) {
                        if (data.data != null) {
                            PayDataHelper.getInstance().destroyDialogs()
                            doPay(payType, data)
                        } else {
                            ToastT.payError(BaseApp.getS(R.string.zhifushujuyichang))
                        }
                    } else if (data?.isStateIDCheck() == true) {
                        val tip = _mActivity.resources.getString(R.string.string_certification_tip_2)
                        startFragment(CertificationFragment.newInstance(tip))
                    } else {
                        ToastT.payError(data?.msg ?: BaseApp.getS(R.string.weizhicuowu))
                    }
                }

                // The message "empty_idcard" sends the user to certification; any other message is
                // shown as a pay error.
                override fun onPayFailed(msg: String?) {
                    if (msg == "empty_idcard") {
                        PayDataHelper.getInstance().destroyDialogs()
                        val tip = _mActivity.resources.getString(R.string.string_certification_tip_2)
                        startFragment(CertificationFragment.newInstance(tip))
                    } else {
                        ToastT.payError(msg)
                    }
                }

                // Appends schemeUrl and packageName to pay_url and opens it with ACTION_VIEW from
                // the application context. That context is not an Activity, which is why
                // FLAG_ACTIVITY_NEW_TASK is added. An empty URL or a non-OK reply does nothing.
                override fun onCNH5Pay(data: PayH5UrlVo?) {
                    if (data != null && data.isStateOK()) {
                        val vData = data.data
                        val payUrl =
                            vData?.pay_url ?: ""
                        if (!TextUtils.isEmpty(payUrl)) {
                            val context = BaseApp.mInstance
                            val packageName = context.packageName
                            val uri = Uri.parse("$payUrl&schemeUrl=sdk277sy&packageName=${packageName ?: "com.game277.btgame"}")
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            BaseApp.mInstance.startActivity(intent)
                        }
                    }
                }
            })
    }

    /**
     * Passes a type chosen in the grid to PayDataHelper, together with this fragment's activity
     * and inflater.
     */
    fun onPayTypeChoose(bean: PayTypeBean) {
        PayDataHelper.getInstance().onPayTypeChoose(_mActivity, layoutInflater, bean)
    }

    /**
     * Dialog of 320 by 220 pt, centred and cancellable. Confirm binds only a non-empty address
     * that RegexUtils accepts as an email, and closes the dialog in every case.
     */
    private fun showPaypalBindEmailDialog() {
        val binding = DlgPaypalBindEmailBinding.inflate(layoutInflater)
        val dialog = CustomDialog(
            _mActivity, binding.root,
            AdaptScreenUtils.pt2Px(320f),
            AdaptScreenUtils.pt2Px(220f), Gravity.CENTER
        )
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        binding.btnSure.setOnClickListener {
            val email: String = binding.et.text.toString()
            if (email.isNotEmpty() && RegexUtils.isEmail(email)) {
                bindEmail(email)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * On success it stores the email on the cached user, refreshes the user, and calls recharge
     * again with isPass set, so the purchase resumes with the same current pay type. On failure it
     * shows the server message or "绑定失败".
     */
    private fun bindEmail(str: String) {
        viewModel?.bindEmail(
            str,
            object : OnBaseCallback<BaseVo>() {
                override fun onSuccess(data: BaseVo?) {
                    if (data?.isStateOK() == true) {
                        UserInfoModel.getInstance().userInfo?.email = str
                        ToastT.success("绑定成功")
                        refreshUser()
                        val pEvent = PurchaseEvent()
                        pEvent.isPass = true
                        recharge(pEvent)
                    } else {
                        ToastT.error(data?.msg ?: "绑定失败")
                    }
                }
            })
    }

    lateinit var activeAdapter: com.chad.library.adapter.base.BaseQuickAdapter<RechargeSlider, BaseViewHolder>

    /**
     * Opens the WSHelper connection with the user's uid, or -1 when no user is cached. If the
     * companion flag is set, the success dialog is tried right away.
     */
    override fun onResume() {
        super.onResume()
        WSHelper.helper.openConnecting(UserInfoModel.getInstance().userInfo?.uid ?: -1)
        if (isNeedShowDialog) {
            payComplete(PayEvent(""))
        }
    }

    /**
     * Clears the shared flag and takes WSHelper offline, so a later instance does not show a stale
     * dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        isNeedShowDialog = false
        WSHelper.helper.offline()
    }

    /**
     * Shows PaySuccessDlg at most once per calendar day, using LAST_PAY_COMPLETE_TIME in MMKV. If
     * the stored time has the same day-of-year as now, it returns; otherwise, or when nothing is
     * stored, it saves the current time and shows the dialog. The event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payComplete(e: PayEvent) {
        val lastPayComplete =
            MMKV.defaultMMKV().decodeLong("LAST_PAY_COMPLETE_TIME", 0L)
        val calendar = Calendar.getInstance()
        if (lastPayComplete > 0) {
            Locale.setDefault(Locale.CHINESE)
            calendar.time = Date(lastPayComplete)
            val lastDay = calendar.get(Calendar.DAY_OF_YEAR)
            val cur = System.currentTimeMillis()
            calendar.time = Date(cur)
            val thisDay = calendar.get(Calendar.DAY_OF_YEAR)
            if (lastDay == thisDay) {
                return
            } else {
                MMKV.defaultMMKV().encode("LAST_PAY_COMPLETE_TIME", cur)
            }
        } else {
            MMKV.defaultMMKV().encode(
                "LAST_PAY_COMPLETE_TIME",
                System.currentTimeMillis()
            )
        }
        // Uses whatever cacheDialogData has gathered; before the ad data or game reply arrives
        // these are still -1, "" or null.
        PaySuccessDlg(_mActivity, adType, gameid, pkgName, coupon, url, pic, gv).show()
        isNeedShowDialog = false
    }

    /**
     * true opens the pay-day dialog with the current pay-day amount; false shows the
     * recommended-type tips.
     */
    fun onActivePayClick(isPayDay: Boolean) {
        if (isPayDay) {
            PurchaseDialog().showWednesdayActiveInfo(
                this, _mActivity, PayDataHelper.getInstance().data?.payment_days_ptb_mount ?: 0f,
                dialogB, dialogCB
            )
        } else {
            PurchaseDialog().showRecommendPayTypeTips(_mActivity)
        }
    }

    companion object {
        fun newInstance(): RechargeFragment {
            return RechargeFragment()
        }

        /**
         * The title variant stores needTitle in the arguments, which initView reads to set up the
         * back bar and title.
         */
        fun newInstance(title: Boolean): RechargeFragment {
            val fragment = RechargeFragment()
            val bundle = Bundle()
            bundle.putBoolean("needTitle", title)
            fragment.arguments = bundle
            return fragment
        }

        // 是否需要显示弹窗
        var isNeedShowDialog: Boolean = false
    }
}

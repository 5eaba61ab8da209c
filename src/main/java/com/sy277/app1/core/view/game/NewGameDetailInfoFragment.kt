/*
 * Shows one game's detail page: a header with icon, names, tags, coupon, server list and discount
 * countdown, plus three swipeable pages for details with comments, activities and cards, and a
 * bottom bar for download, cloud play, booking, favorite, comment and feedback. initView reads the
 * arguments and one-shot MMKV flags, binds the views, then requests the detail. The success
 * callback stores the result in gameInfoVo, and every header and pager builder reads it from
 * there. Comments load page by page into the first list; commentPage is 1 for a fresh load and -1
 * once no more can come. The download button mirrors the DlManager task keyed by the game id and
 * is refreshed on resume, on show, after re-login, on event 20030 and after each detail load.
 */
package com.sy277.app1.core.view.game

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.welnora.dl.core.DlManager
import com.welnora.dl.intel.DlListener
import com.welnora.dl.model.DlTask
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.AppBarLayout
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.adapter.SimplePagerAdapter
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.config.Constants
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.CommunityInfoVo
import com.sy277.app.core.data.model.community.comment.CommentInfoVo
import com.sy277.app.core.data.model.community.comment.CommentListVo
import com.sy277.app.core.data.model.game.GameAppointmentOpVo
import com.sy277.app.core.data.model.game.GameDataVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.GetCardInfoVo
import com.sy277.app.core.data.model.game.detail.GameActivityVo
import com.sy277.app.core.data.model.game.detail.GameDesVo
import com.sy277.app.core.data.model.game.detail.GameRebateVo
import com.sy277.app.core.data.model.game.detail.GameWelfareVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.data.model.nodata.NoMoreDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.PayCardInfoFragment
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app.core.view.community.comment.WriteCommentsFragment
import com.sy277.app.core.view.game.GameCouponListFragment
import com.sy277.app.core.view.game.GameDownloadManagerFragment
import com.sy277.app.core.view.game.dialog.CardDialogHelper
import com.sy277.app.core.view.game.holder.GameActivityItemHolder
import com.sy277.app.core.view.game.holder.GameDesItemHolder
import com.sy277.app.core.view.game.holder.GameRebateItemHolder
import com.sy277.app.core.view.game.holder.GameWelfareItemHolder
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder
import com.sy277.app.core.view.user.CertificationFragment
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app.databinding.FragmentGameDetailInfoNewBinding
import com.sy277.app.glide.GlideLoadHelper
import com.sy277.app.glide.GlideUtils
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.CommonUtils
import com.sy277.app1.AppModel
import com.sy277.app1.core.data.model.game.GameProblemVo
import com.sy277.app1.core.view.dlg.BookDialogHelper
import com.sy277.app1.core.view.dlg.DownloadChooseHelper
import com.sy277.app1.core.view.game.holder.CardListHolder
import com.sy277.app1.core.view.game.holder.CardListTitleHolder
import com.sy277.app1.core.view.game.holder.DetailCommentTitleHolder
import com.sy277.app1.core.view.game.holder.DetailServerHolder
import com.sy277.app1.core.view.game.holder.GameQaItemHolder
import com.sy277.app1.core.view.game.holder.NewCommentItemHolder
import com.sy277.app1.core.view.game.holder.ProblemHolder
import com.sy277.app1.model.game.DetailCommentTitleVo
import com.sy277.app1.model.game.GameCardTitleVo
import com.sy277.app1.model.game.GameQaVo
import com.sy277.app1.utils.ShareUtils
import com.sy277.v24.OneKeyDownloadHelper
import com.sy277.v24.PermissionHelper
import com.sy277.v27.external.FeedbackDialog
import com.sy277.v27.external.MiuiInstallDialog
import com.sy277.v28.ui.ChildCertificationDialog
import com.sy277.v28.widget.CustomButtonEvent
import com.sy277.v30.cloud.model.CloudGameHelper
import com.tencent.mmkv.MMKV

import java.math.BigDecimal
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 游戏详情
 */
class NewGameDetailInfoFragment : BaseFragment<GameViewModel>() {
    /**
     * Factory methods that pack the launch values into arguments, plus the download tag that all
     * instances share.
     */
    companion object {
        /**
         * Shared across every instance: the game whose listener getDownloadListener made last.
         * onDestroy resets it to 0.
         */
        var currentDownloadTag: Long = 0

        /**
         * The Java-callable short form. isFromWebH5 is stored in the isFromSDK slot and the
         * package name is left empty.
         */
        @JvmOverloads
        fun newInstance(
            gameid: Int,
            game_type: Int,
            isFromWebH5: Boolean = false
        ): NewGameDetailInfoFragment {
            return newInstance(gameid, game_type, isFromWebH5, "")
        }

        /**
         * Puts gameid, game_type, isFromSDK and SDKPackageName in a Bundle; initView reads them
         * back under the same keys, so the key strings must match there.
         */
        fun newInstance(
            gameid: Int,
            game_type: Int,
            isFromSDK: Boolean,
            SDKPackageName: String?
        ): NewGameDetailInfoFragment {
            val fragment = NewGameDetailInfoFragment()
            val bundle = Bundle()
            bundle.putInt("gameid", gameid)
            bundle.putInt("game_type", game_type)
            bundle.putBoolean("isFromSDK", isFromSDK)
            bundle.putString("SDKPackageName", SDKPackageName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * initView appends the game id to this, e.g. gameid 57 gives NewGameDetailInfoFragment_57.
     */
    private var TAG = "NewGameDetailInfoFragment"
    /**
     * The page-size threshold setCommentList checks: a comment page with fewer items than this is
     * taken as the last one.
     */
    private val transactionPageCount = 12

    private val ACTION_TRANSACTION_GOOD_DETAIL = 1382
    /**
     * Request code for the write-comment screen; onFragmentResult reloads the comments from page 1
     * when it returns RESULT_OK.
     */
    private val ACTION_WRITE_COMMENT: Int = 1092

    /**
     * Copies of the arguments. game_type is overwritten with the server's value after each detail
     * load, and 3 selects the browser-game branches throughout.
     */
    private var gameid: Int = 0
    private var game_type: Int = 0
    private var isFromSDK: Boolean = false
    private var SDKPackageName: String? = null

    /**
     * Created lazily on the first successful card request and reused by both card dialogs.
     */
    private var cardDialogHelper: CardDialogHelper? = null

    lateinit var vb: FragmentGameDetailInfoNewBinding


    /**
     * The three lists live inside the ViewPager in this order. Only the first is an XRecyclerView,
     * because it pages comments with load-more.
     */
    lateinit var mRecyclerView1: XRecyclerView
    lateinit var mAdapter1: BaseRecyclerAdapter<Any>
    lateinit var mRecyclerView2: RecyclerView
    lateinit var mAdapter2: BaseRecyclerAdapter<Any>
    lateinit var mRecyclerView3: RecyclerView
    lateinit var mAdapter3: BaseRecyclerAdapter<Any>

    private var mViewAdapter: SimplePagerAdapter? = null

    /**
     * Next comment page to request. 1 means a fresh load that rebuilds the list header, and -1
     * means the end was reached, which stops onLoadMore.
     */
    private var commentPage = 1
    /**
     * Page size sent with each comment request.
     */
    private val commentPageCount: Int = 12

    /**
     * The last detail loaded from the server, or null until the first load succeeds. Most click
     * handlers do nothing while it is null.
     */
    var gameInfoVo: GameInfoVo? = null

    /**
     * Holds the show-tips flag of the latest setGameFavorite call so its callback can read it.
     */
    private var isShowGameFavoriteTips = false
    private var isGameFavorite = false
    /**
     * Time of the last accepted download tap, used by download() to drop taps that come within 500
     * ms.
     */
    private var lastClick = 0L

    /**
     * Book mode replaces the download bar with a reservation button. initView turns it on only
     * when the one-shot MMKV flag names this game.
     */
    var isBookGame = false
    /**
     * 1 means reserved and drives the button's text and colour. A stored value of 10 cancels book
     * mode in initView.
     */
    var bookStatus = 0
    /**
     * True until setVideo says otherwise. While true, the app-bar listener swaps the icons and
     * fades the title bar as the header scrolls.
     */
    private var hasVideo = true

    /**
     * Set by setCloudGame when the game has a digits-only cloud code; onCloudClick passes
     * cloudGameId on.
     */
    private var isCloudGame: Boolean = false
    private var cloudGameId: String = ""

    override fun getStateEventKey(): Any? {
        return Constants.EVENT_KEY_GAME_DETAIL_STATE
    }

    /**
     * The game id as text, so detail pages for different games give different tags.
     */
    override fun getStateEventTag(): String? {
        return gameid.toString()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_game_detail_info_new
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    /**
     * Setup order matters: the binding must exist before bindViews, and bindViews must build the
     * lists before getNetWorkData's callbacks fill them.
     */
    override fun initView(state: Bundle?) {
        arguments?.let {
            gameid = it.getInt("gameid")
            game_type = it.getInt("game_type")
            isFromSDK = it.getBoolean("isFromSDK", false)
            SDKPackageName = it.getString("SDKPackageName")
            TAG = TAG + "_" + gameid
        }
        // The book flags are written elsewhere and consumed here. They are removed right after
        // reading, so only the first detail page opened afterwards sees them.
        val gameDetailBook = MMKV.defaultMMKV().decodeString("GAME_DETAIL_BOOK", "0")
        bookStatus = MMKV.defaultMMKV().decodeInt("GAME_DETAIL_BOOK_STATUS", 0)
        isBookGame = gameDetailBook == gameid.toString()
        // A stored status of 10 cancels book mode even when the game ids match.
        if (bookStatus == 10) {
            isBookGame = false
        }
        MMKV.defaultMMKV().removeValueForKey("GAME_DETAIL_BOOK")
        MMKV.defaultMMKV().removeValueForKey("GAME_DETAIL_BOOK_STATUS")
        // The binding is created from the already inflated root before super.initView runs.
        vb = FragmentGameDetailInfoNewBinding.bind(getRootView())
        super.initView(state)
        bindViews()
        getNetWorkData()
    }

    /**
     * Posting, even with a zero delay, lets the expand run after the current layout work. It is
     * called after each detail load so the header starts fully open.
     */
    private fun forceAppBarExpanded() {
        vb.appBarLayout.postDelayed({
            vb.appBarLayout.setExpanded(true, true)
        }, 0)
    }

    /**
     * Wires the title bar, the book or download bar, pull-to-refresh, the pager and tabs, the
     * starting tab, and the collapsing-header behaviour.
     */
    private fun bindViews() {
        bindGameTitleViews()
        vb.apply {
            // Book mode shows only the reservation button. Otherwise the download bar shows and
            // the book button stays hidden.
            if (isBookGame) {
                setBookButton()
                tvBook.setOnClickListener {
                    doBookOrNot()
                }
                tvBook.visibility = View.VISIBLE
                llDownload.visibility = View.GONE
            } else {
                tvBook.visibility = View.GONE
                llDownload.visibility = View.VISIBLE
            }
        }
        bindGameDownloadViews()
        vb.swipeRefreshLayout.apply {
            setColorSchemeResources(
                R.color.color_main,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
            )
            // The refresh spinner starts 20 px above the top and settles at 100 px.
            setProgressViewOffset(true, -20, 100)
            setOnRefreshListener {
                getNetWorkData()
            }
        }
        initViewPager()
        initTabs()

        // A one-shot MMKV value: "card" opens the card tab, and anything else, including no value,
        // opens the first tab. It is removed so the next page starts on tab one.
        val tabIndex = MMKV.defaultMMKV().decodeString("GAME_DETAIL_TAB_INDEX", "")
        MMKV.defaultMMKV().removeValueForKey("GAME_DETAIL_TAB_INDEX")
        // performClick runs the tab listener, so the highlight and the pager position are set
        // together.
        if (tabIndex == "card") {
            vb.rlTab3.performClick()
        } else {
            vb.rlTab1.performClick()
        }
        // The scroll distance over which the title bar fades in, e.g. an app width of 1080 px
        // gives 1080 * 9 / 32 = 303 px.
        val endV = ScreenUtils.getAppScreenWidth() * 9 / 32
        vb.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            vb.apply {
                // Pull-to-refresh works only while the header is fully expanded, at offset 0, so a
                // downward scroll of the list does not trigger it.
                swipeRefreshLayout.isEnabled = verticalOffset >= 0
                // The fade runs only over a video header. Without video, setVideo has already made
                // the title bar solid white.
                if (hasVideo && verticalOffset < 0) {
                    val abVerticalOffset = abs(verticalOffset)
                    if (abVerticalOffset > endV) {
                        ivBack.setImageResource(lib.mvvm.R.mipmap.ic_actionbar_back)
                        ivShare.setImageResource(R.drawable.ic_baseline_share_24)
                        ivDownloadManager.setImageResource(R.mipmap.ic_game_detail_download)
                    } else {
                        ivBack.setImageResource(R.mipmap.ic_actionbar_back_white)
                        ivShare.setImageResource(R.drawable.ic_baseline_share_24_white)
                        ivDownloadManager.setImageResource(R.mipmap.ic_game_detail_download_white)
                        // Alpha grows with the scroll distance. With endV 303 and offset -150: 255
                        // * 150 / 303 = 126, giving hex 7E and colour #7EFFFFFF, a
                        // half-transparent white.
                        var alpha: Int = 255 * abVerticalOffset / endV
                        // Values under 26 snap to fully transparent, e.g. offset -20 gives 255 *
                        // 20 / 303 = 16, which becomes 0.
                        if (alpha < 26) {
                            alpha = 0
                        }
                        var hexString = Integer.toHexString(alpha).uppercase(Locale.ROOT)
                        // Pads a single hex digit, so alpha 0 becomes "00" and the string keeps
                        // the #AARRGGBB form.
                        hexString = if (hexString.length == 1) "0${hexString}" else hexString
                        val colorString = "#${hexString}FFFFFF"
                        try {
                            llGameTitle.setBackgroundColor(Color.parseColor(colorString))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
        // A second offset listener hides the floating tab row while less than 10 percent of the
        // header's scroll range is still visible.
        vb.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                appBarLayout?.apply {
                    val appBarVisible = appBarLayout.totalScrollRange + i
                    // For example, with a range of 600 and offset -560, the visible part is 40,
                    // which is under 60, so the tab row's alpha becomes 0.
                    val tabVisible = appBarVisible < (appBarLayout.totalScrollRange * 0.10f)
                    vb.rlTabWrap.apply {
                        alpha = if (tabVisible) 0.0f else 1.0f
                    }
                }
            }
        })
        // The app bar must sit in a CoordinatorLayout for this cast to hold. The drag callback is
        // set only when a behavior is already attached.
        val params: CoordinatorLayout.LayoutParams =
            vb.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior: AppBarLayout.Behavior? = params.behavior as AppBarLayout.Behavior
        if (behavior != null) {
            behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    val totalScrollRange = appBarLayout.totalScrollRange
                    // The sum equals totalScrollRange only when the bar's bottom is 0, so dragging
                    // the bar is refused only in that position.
                    val currentScrollRange = totalScrollRange + appBarLayout.bottom
                    return currentScrollRange != totalScrollRange
                }
            })
        }
    }

    /**
     * A header video is used only for an http(s) link ending in ".mp4". Any other value, including
     * null or empty, hides the player and gives a plain white title bar.
     */
    fun setVideo(videoUrl: String?) {
        hasVideo = !TextUtils.isEmpty(videoUrl)
                && videoUrl != null
                && videoUrl.endsWith(".mp4")
                && videoUrl.startsWith("http")
        vb.apply {
            if (hasVideo) {
                ivBack.setImageResource(R.mipmap.ic_actionbar_back_white)
                ivShare.setImageResource(R.drawable.ic_baseline_share_24_white)
                ivDownloadManager.setImageResource(R.mipmap.ic_game_detail_download_white)
                clPlayer.visibility = View.VISIBLE
                vStatus.visibility = View.GONE
                llGameTitle.setBackgroundColor(Color.TRANSPARENT)

                // Autoplay needs both Wi-Fi enabled and the stored IS_VIDEO_OPEN switch, which
                // defaults to off. Otherwise the player waits on its poster frame.
                val isVideoOpen = MMKV.defaultMMKV().decodeBool("IS_VIDEO_OPEN", false)
                val jzDataSource = JZDataSource(videoUrl ?: "")
                // The clip repeats when it ends.
                jzDataSource.looping = true
                player.setUp(jzDataSource, Jzvd.SCREEN_NORMAL)

                if (NetworkUtils.getWifiEnabled() && isVideoOpen) {
                    player.startVideoAfterPreloading()
                }

                // The poster image is loaded from a fixed address built from the game id.
                player.posterImageView?.apply {
                    //封面预览图
                    GlideLoadHelper.load(
                        _mActivity,
                        "http://mp4.gamestore.example/frame/${gameid}.jpeg",
                        this,
                        2
                    )
                }
            } else {
                clPlayer.visibility = View.GONE
                vStatus.visibility = View.VISIBLE
                llGameTitle.setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * Cancelling an existing reservation first asks for confirmation, while a new reservation goes
     * straight to the request.
     */
    private fun doBookOrNot() {
        if (bookStatus == 1) {
            BookDialogHelper().showUnBookCheckDialog(_mActivity) {
                doBookOrCancel()
            }
        } else {
            doBookOrCancel()
        }
    }

    /**
     * Needs a logged-in user. The same request both reserves and cancels, and the server reports
     * which happened in op.
     */
    private fun doBookOrCancel() {
        if (!checkLogin()) {
            return
        }
        mViewModel?.gameAppointment(gameid.toString(),
            object : OnBaseCallback<GameAppointmentOpVo>() {
                override fun onSuccess(gameAppointmentOpVo: GameAppointmentOpVo?) {
                    if (gameAppointmentOpVo != null && gameAppointmentOpVo.isStateOK()) {
                        val data = gameAppointmentOpVo.data ?: return
                        val op = data.op
                        val couponName = data.coupon_info?.coupon_name ?: ""
                        // Only op "reserve" counts as booked and shows the success dialog with the
                        // coupon name. Any other op sets the status back to unbooked.
                        if (op == "reserve") {
                            //预约成功
                            bookStatus = 1
                            BookDialogHelper().showBookNewOkayDialogInGameDetail(
                                _mActivity,
                                gameInfoVo?.gameicon ?: "",
                                gameInfoVo?.gamename_a ?: "",
                                couponName
                            )
                        } else {
                            bookStatus = 0
                        }
                        setBookButton()
                    } else {
                        gameAppointmentOpVo?.let {
                            it.msg?.let { msg -> ToastT.error(msg) }
                        }
                    }
                }
            })
    }

    /**
     * Rebuilds the button background each time: a 20 dp rounded rectangle, e.g. 60 px at density
     * 3, grey with the reserved text when bookStatus is 1, main colour otherwise.
     */
    private fun setBookButton() {
        vb.apply {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = 20 * ScreenUtils.getScreenDensity()
            if (bookStatus == 1) {
                tvBook.text = getS(R.string.yiyuyue)
                drawable.setColor(ContextCompat.getColor(_mActivity, R.color.c9))
            } else {
                tvBook.text = getS(R.string.yuyuelingquan)
                drawable.setColor(ContextCompat.getColor(_mActivity, R.color.main))
            }
            tvBook.background = drawable
        }
    }

    /**
     * Each tab highlights itself and moves the pager to its page, using index = tab - 1.
     */
    private fun initTabs() {
        vb.apply {
            rlTab1.setOnClickListener {
                setChecked(1)
                viewpager.currentItem = 0
            }
            rlTab2.setOnClickListener {
                setChecked(2)
                viewpager.currentItem = 1
            }
            rlTab3.setOnClickListener {
                setChecked(3)
                viewpager.currentItem = 2
            }
        }
    }

    /**
     * Pages are numbered 1 to 3. Bold text, colour and underline follow the selected tab.
     */
    private fun setChecked(page: Int) {
        vb.apply {
            tvTab1.paint.isFakeBoldText = page == 1
            tvTab2.paint.isFakeBoldText = page == 2
            tvTab3.paint.isFakeBoldText = page == 3
            val color1 = ContextCompat.getColor(_mActivity, R.color.main)
            val color2 = ContextCompat.getColor(_mActivity, R.color.c2)

            tvTabCount1.setTextColor(if (page == 1) color1 else color2)
            tvTabCount2.setTextColor(if (page == 2) color1 else color2)
            tvTabCount3.setTextColor(if (page == 3) color1 else color2)

            tvTab1.setTextColor(if (page == 1) color1 else color2)
            tvTab2.setTextColor(if (page == 2) color1 else color2)
            tvTab3.setTextColor(if (page == 3) color1 else color2)

            vTab1.visibility = if (page == 1) View.VISIBLE else View.GONE
            vTab2.visibility = if (page == 2) View.VISIBLE else View.GONE
            vTab3.visibility = if (page == 3) View.VISIBLE else View.GONE

            // The selected tab is disabled, so tapping it again does nothing until another tab is
            // chosen.
            rlTab1.isEnabled = page != 1
            rlTab2.isEnabled = page != 2
            rlTab3.isEnabled = page != 3
        }
    }

    /**
     * The three lists must be created before the adapter is built, and the order of the wrap list
     * fixes which tab shows which list.
     */
    private fun initViewPager() {
        val wrap = arrayListOf<View>()
        initList1()
        wrap.add(mRecyclerView1)
        initList2()
        wrap.add(mRecyclerView2)
        initList3()
        wrap.add(mRecyclerView3)
        mViewAdapter = SimplePagerAdapter(
            wrap,
            arrayOf(
                "",
                "",
                ""
            )
        )
        // Swipes are reported back through onPageSelected so the tab highlight follows the pager,
        // with position 0 mapping to tab 1.
        vb.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                setChecked(position + 1)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        vb.viewpager.adapter = mViewAdapter
    }

    /**
     * The details list holds description, welfare, rebate, Q&A, problem and comment items, each
     * item class bound to its holder.
     */
    private fun initList1() {
        mRecyclerView1 = XRecyclerView(_mActivity)
        mRecyclerView1.setBackgroundColor(Color.parseColor("#f4f4f4"))
        mRecyclerView1.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mRecyclerView1.layoutManager = LinearLayoutManager(_mActivity)
        // Each holder is chosen by the item's class. The fragment is attached as a tag, presumably
        // so holders can call back into methods such as setCommentLike.
        mAdapter1 = BaseRecyclerAdapter.Builder<Any>()
            .bind(GameWelfareVo::class.java, GameWelfareItemHolder(_mActivity))
            .bind(GameRebateVo::class.java, GameRebateItemHolder(_mActivity))
            .bind(GameDesVo::class.java, GameDesItemHolder(_mActivity))
            .bind(GameQaVo::class.java, GameQaItemHolder(_mActivity))
            .bind(DetailCommentTitleVo::class.java, DetailCommentTitleHolder(_mActivity))
            .bind(CommentInfoVo.DataBean::class.java, NewCommentItemHolder(_mActivity))
            .bind(NoMoreDataVo::class.java, GameNoMoreItemHolder(_mActivity))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .bind(GameProblemVo::class.java, ProblemHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
        mRecyclerView1.adapter = mAdapter1
        // Pull-to-refresh belongs to the outer SwipeRefreshLayout, so this list only loads more.
        mRecyclerView1.setPullRefreshEnabled(false)
        mRecyclerView1.setLoadingMoreEnabled(true)
        mRecyclerView1.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                commentPage = 1
            }

            // When the end has been reached, commentPage is -1 and further scrolling requests
            // nothing. Otherwise the next page is requested.
            override fun onLoadMore() {
                if (commentPage < 0) return
                commentPage++
                getCommentList()
            }
        })
    }

    /**
     * The activities list shows one activity item, or an empty placeholder.
     */
    private fun initList2() {
        mRecyclerView2 = RecyclerView(_mActivity)
        mRecyclerView2.setBackgroundColor(
            Color.parseColor("#f4f4f4")
        )
        mRecyclerView2.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mRecyclerView2.layoutManager = LinearLayoutManager(_mActivity)
        mAdapter2 = BaseRecyclerAdapter.Builder<Any>()
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .bind(GameActivityVo::class.java, GameActivityItemHolder(_mActivity))
            .bind(NoMoreDataVo::class.java, GameNoMoreItemHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
        mRecyclerView2.adapter = mAdapter2
    }

    /**
     * The cards list shows a title item that switches between two card groups, then that group's
     * cards.
     */
    private fun initList3() {
        mRecyclerView3 = RecyclerView(_mActivity)
        mRecyclerView3.setBackgroundColor(
            Color.parseColor("#f4f4f4")
        )
        mRecyclerView3.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mRecyclerView3.layoutManager = LinearLayoutManager(_mActivity)
        mAdapter3 = BaseRecyclerAdapter.Builder<Any>()
            .bind(GameCardTitleVo::class.java, CardListTitleHolder(_mActivity))
            .bind(GameInfoVo.CardlistBean::class.java, CardListHolder(_mActivity))
            .bind(NoMoreDataVo::class.java, GameNoMoreItemHolder(_mActivity))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
        mRecyclerView3.adapter = mAdapter3
    }

    /**
     * Title bar actions. Share sends the share text with every "#" replaced by the game name and
     * the game's page link appended.
     */
    private fun bindGameTitleViews() {
        vb.apply {
            ivBack.setOnClickListener { pop() }
            ivDownloadManager.setOnClickListener { start(GameDownloadManagerFragment()) }
            ivShare.setOnClickListener {
                val shareContent = ShareUtils()
                shareContent.share(
                    _mActivity,
                    getS(R.string.share_content).replace("#", gameInfoVo?.gamename_a ?: "") + (gameInfoVo?.gameinfo_page
                        ?: "")
                )
            }
        }
    }

    /**
     * Wires the bottom bar. The main button's tap runs onDownloadClick, and the long-press chooser
     * exists only for non-browser games.
     */
    private fun bindGameDownloadViews() {
        vb.apply {
            cdgb.setOnClick(object : CustomButtonEvent() {
                override fun onEvent() {
                    onDownloadClick()
                }
            })
            // game_type 3 has no download choice, so no long-press is set.
            if (game_type != 3) {
                cdgb.setOnLongClickListener {
                    DownloadChooseHelper().showDialog(_mActivity) { }
                    return@setOnLongClickListener true
                }
            }
            // A browser game shows the play label, while other games start with the download label
            // until resumeDownloadTask refines it.
            if (game_type == 3) {
                cdgb.setText(getS(R.string.kaishiwan))
            } else {
                setGameTag()
            }

            // Toggling favourites needs a login and a loaded detail. Adding passes type 1 and
            // shows a toast.
            tvGameDetailFavorite.setOnClickListener {
                if (checkLogin() && gameInfoVo != null) {
                    if (isGameFavorite) {
                        setGameUnFavorite(gameid)
                    } else {
                        setGameFavorite(true, gameid, 1)
                    }
                }
            }
            setGameViewFavorite(isGameFavorite)
            // Despite its name, this button opens the write-comment screen for a result, which
            // reloads the comments when it succeeds.
            tvGameDetailShare.setOnClickListener {
                if (checkLogin() && gameInfoVo != null) {
                    startForResult(
                        WriteCommentsFragment.newInstance(
                            gameid.toString(),
                            gameInfoVo?.gamename_a
                        ),
                        ACTION_WRITE_COMMENT
                    )
                }
            }
            // Feedback needs a login and a loaded detail, which is passed to the dialog.
            tvGameDetailFeedback.setOnClickListener {
                if (checkLogin()) {
                    gameInfoVo?.let {
                        FeedbackDialog().showDlg(_mActivity, it)
                    }
                }
            }
        }
    }

    /**
     * Each successful share reports invite data to the view model with the value 1.
     */
    override fun onShareSuccess() {
        super.onShareSuccess()
        if (mViewModel != null) {
            mViewModel?.addInviteData(1)
        }
    }

    /**
     * Event code 20030 refreshes the download button state.
     */
    override fun onEvent(eventCenter: EventCenter<*>) {
        super.onEvent(eventCenter)
        if (eventCenter.eventCode == 20030) {
            resumeDownloadTask()
        }
    }

    /**
     * 设置游戏是否已经被收藏过
     */
    private fun setGameViewFavorite(isFavorite: Boolean) {
        // Stores the state so the favourite button's next tap picks add or remove, then swaps the
        // top icon and the label.
        isGameFavorite = isFavorite
        val drawableIcon = if (isFavorite) R.mipmap.ic_game_favorite_2 else R.mipmap.ic_game_favorite_1
        vb.tvGameDetailFavorite.setCompoundDrawablesWithIntrinsicBounds(
                null,
                ActivityCompat.getDrawable(_mActivity, drawableIcon),
                null,
                null
            )
        vb.tvGameDetailFavorite.text =
            getS(if (isGameFavorite) R.string.quxiao else R.string.shoucang)
    }

    private fun setGameTag() {
        vb.apply {
            cdgb.setText(getS(R.string.lijixiazai))//立即下载
        }
    }

    /**
     * 点击下载
     */
    private fun onDownloadClick() {
        // The stored switch defaults to true. While true, downloading needs a login; when set to
        // false, anyone may download.
        val isLogin = MMKV.defaultMMKV().decodeBool("unlogin_download_open", true)
        if (isLogin) {
            if (!checkLogin()) return
            clickDownload()
        } else {
            clickDownload()
        }
    }

    /**
     * Cloud play needs a login and a real-name certificate. Child accounts get the
     * child-certification dialog, and uncertified users are sent to certification.
     */
    private fun onCloudClick() {
        if (!checkLogin()) return
        if (UserInfoModel.getInstance().hasRealNameCertificate()) {
            if (!UserInfoModel.getInstance().isChild) {
                // The cloud game id and the game's name, id, type and icon are stored in MMKV
                // under the CG_ keys before the session starts.
                MMKV.defaultMMKV().putString("CG_GAME_ID", cloudGameId)
                MMKV.defaultMMKV().putString(
                    "CG_GAMENAME",
                    gameInfoVo?.gamename_a ?: ""
                )
                MMKV.defaultMMKV().putInt(
                    "CG_GAMEID",
                    gameInfoVo?.gameid ?: 0
                )
                MMKV.defaultMMKV().putInt(
                    "CG_GAMETYPE",
                    gameInfoVo?.game_type ?: 0
                )
                MMKV.defaultMMKV().putString(
                    "CG_GAMEICON",
                    gameInfoVo?.gameicon ?: ""
                )
                // The fetched stamp is cached on the detail, then startCloudGame is launched on
                // the main dispatcher, so it runs on the main thread whichever thread delivers the
                // callback.
                CloudGameHelper().getCloudGameInfo(cloudGameId) { stamp ->
                    gameInfoVo?.cacheTempCloudGameData(stamp)
                    CoroutineScope(Dispatchers.Main).launch {
                        startCloudGame(this@NewGameDetailInfoFragment, stamp)
                    }
                }
            } else {
                ChildCertificationDialog().showDialog(_mActivity, CloudClickNoOpAction)
            }
        } else {
            FragmentHolderActivity.startFragmentInActivity(
                _mActivity,
                CertificationFragment.newInstance(BaseApp.getS(R.string.string_certification_tip_2))
            )
        }
    }

    /**
     * After a new login, the detail is fetched again, since favourite and other per-user fields
     * may differ, and the download button is refreshed.
     */
    override fun onUserReLogin() {
        super.onUserReLogin()
        gameInfoData()
        resumeDownloadTask()
    }

    /**
     * Coming back into view refreshes the download button, because the task may have moved on
     * while the page was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Log.e("DOWN", "onHiddenChange")
            resumeDownloadTask()
        }
    }

    override fun onResume() {
        Log.e("DOWN", "onResume")
        super.onResume()
        resumeDownloadTask()
    }

    override fun onStateRefresh() {
        super.onStateRefresh()
        getNetWorkData()
    }

    /**
     * Only a successful write-comment result is handled: the comment list restarts from page 1.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ACTION_WRITE_COMMENT -> {
                    commentPage = 1
                    getCommentList()
                }
            }
        }
    }

    /**
     * Fills the header from gameInfoVo. The helpers below read the same object, so it must be
     * assigned before this runs.
     */
    private fun setGameMainInfo() {
        vb.apply {
            gameInfoVo?.let {
                setWelfareCoin(it.isWelfareCoinCanUse)
                // The 0.1 coupon badge counts as usable only when discount is exactly 0.1f.
                setVipCoupon(it.discount == 0.1f)
                tvTitle.text = it.gamename_a ?: ""
                GlideUtils.loadRoundImage(_mActivity, it.gameicon, icon)
                tvGameName.text = it.gamename_a ?: ""
                // The second name line. A browser game adds an H5 tag, shown alone when there is
                // no second name. A normal game with no second name hides the line.
                val gamenameB = it.gamename_b ?: ""
                if (gamenameB.isEmpty()) {
                    if (it.game_type == 3) {
                        tvName2.visibility = View.VISIBLE
                        tvName2.text = "H5游戏"
                    } else {
                        tvName2.visibility = View.GONE
                    }
                } else {
                    tvName2.visibility = View.VISIBLE
                    if (it.game_type == 3) {
                        tvName2.text = "$gamenameB H5游戏"
                    } else {
                        tvName2.text = gamenameB
                    }
                }
                // Non-browser games show size and genre, e.g. client_size 512 and genre "RPG" give
                // "512M | RPG". Browser games show only the genre.
                tvGameSize.text = if (it.game_type != 3) {
                    "${it.client_size}M | ${it.genre_str ?: ""}"
                } else {
                    it.genre_str ?: ""
                }
                dv.setData(
                    it.game_type,
                    it.flash_type,
                    it.showDiscount(),
                    it.is_flash,
                    it.flash_discount,
                    it.discount,
                    it.hide_discount_label
                )
                // Tags, coupon, servers, favourite state, tab counts, flash-discount countdown and
                // cloud button, each recomputed from the same detail.
                setBtGameTag()
                setCoupon()
                setServer()
                setGameViewFavorite(it.is_favorite == 1)
                setTabCount()
                setLimitDiscount()
                setCloudGame()
                if (it.game_accelerator == 1) addSpeedTag()
            }
        }
    }

    /**
     * The stub is inflated only once. The tag records that inflate already ran, and later calls
     * only make it visible.
     */
    private fun addSpeedTag() {
        if (vb.vsSpeed.visibility == View.GONE) {
            if (vb.vsSpeed.getTag(R.id.tag_first) == null) {
                vb.vsSpeed.inflate()
                vb.vsSpeed.setTag(R.id.tag_first, "true")
            }
            vb.vsSpeed.visibility = View.VISIBLE
        }
    }

    /**
     * The badge text, text colour and both backgrounds switch together between the usable and
     * unusable styles.
     */
    private fun setVipCoupon(hasCoupon: Boolean) {
        vb.apply {
            tvVipCoupon.text = "0.1折专属券${if (hasCoupon) "" else "不"}可用"
            tvVipCoupon.setTextColor(Color.parseColor(if (hasCoupon) "#FF8D2C" else "#60A7FF"))
            tvVipCoupon.setBackgroundResource(
                if (hasCoupon) R.drawable.gd_bg_tv1 else R.drawable.gd_bg_tv2
            )
            ivVipCoupon.setBackgroundResource(
                if (hasCoupon) R.drawable.gd_bg_iv1 else R.drawable.gd_bg_iv2
            )
        }
    }

    /**
     * Same two styles as the coupon badge, chosen by isWelfareCoinCanUse.
     */
    private fun setWelfareCoin(canUse: Boolean) {
        vb.apply {
            tvVipCoin.text = "福利币${if (canUse) "" else "不"}可用"
            tvVipCoin.setTextColor(Color.parseColor(if (canUse) "#FF8D2C" else "#60A7FF"))
            tvVipCoin.setBackgroundResource(
                if (canUse) R.drawable.gd_bg_tv1 else R.drawable.gd_bg_tv2
            )
            ivVipCoin.setBackgroundResource(
                if (canUse) R.drawable.gd_bg_iv1 else R.drawable.gd_bg_iv2
            )
        }
    }

    /**
     * The cloud button appears only when the global cloud switch is on, the game is flagged as a
     * cloud game, and its cloud code is non-empty and digits only, e.g. "1024" passes and "a12"
     * does not.
     */
    private fun setCloudGame() {
        if (AppModel.cloudGameControl) {
            if (gameInfoVo?.isCloudGame == true) {
                val cloudGameId: String = gameInfoVo?.game_cloud_code_4 ?: ""
                if (!TextUtils.isEmpty(cloudGameId) && TextUtils.isDigitsOnly(cloudGameId)) {
                    this.isCloudGame = true
                    this.cloudGameId = cloudGameId
                    // init(false) is the download button's setup when the cloud button is shown
                    // beside it. Every other path calls init(true).
                    vb.cdgb.init(false)
                    vb.ccgb.visibility = View.VISIBLE
                    vb.ivCloudTip.visibility = View.VISIBLE
                    vb.ccgb.setOnEvent(object : CustomButtonEvent() {
                        override fun onEvent() {
                            onCloudClick()
                        }
                    })
                } else {
                    vb.cdgb.init(true)
                    vb.ccgb.visibility = View.GONE
                }
                // Returns so the fallback below does not hide the cloud tip that was just set.
                return
            }
        }
        vb.cdgb.init(true)
        vb.ccgb.visibility = View.GONE
        vb.ivCloudTip.visibility = View.GONE
    }

    /**
     * The countdown row is hidden for game_type 1, when the discount label is hidden, and when no
     * flash sale runs.
     */
    private fun setLimitDiscount() {
        vb.apply {
            if (game_type == 1) {
                trDiscount.visibility = View.GONE
                return
            }
            if (gameInfoVo?.hide_discount_label == 1) {
                trDiscount.visibility = View.GONE
                return
            }
            if (gameInfoVo?.is_flash == 1) {
                trDiscount.visibility = View.VISIBLE
                // The end time is in seconds, read as a whole number and turned into milliseconds.
                // A missing value counts as 0.
                val expire = BigDecimal(gameInfoVo?.flash_discount_endtime ?: 0L).toPlainString()
                val endTime: Long = expire.toLong() * 1000
                val now = System.currentTimeMillis()
                // Remaining milliseconds, which are negative once the sale has ended; then neither
                // a day part nor an hour part is written.
                val time: Long = endTime - now
                // Splits into whole days, whole hours and the rest, e.g. 1 day 5 h 30 min gives
                // day 1, hours 5, rest 30 min.
                var day = time / (1000 * 60 * 60 * 24)
                var residual = time % (1000 * 60 * 60 * 24)
                val hours = residual / (1000 * 60 * 60)
                residual %= (1000 * 60 * 60)
                // 23 hours and a part round up to a whole day: 1 day 23 h 20 min left reads "02天".
                if (hours == 23L && residual > 0) { day++; residual = 0 }
                // Days 1 to 9 get a leading zero; 0 days writes no day part.
                var dt = ""
                if (day in 1..9) {
                    dt += "0${day}天"
                } else if (day > 9) {
                    dt += "${day}天"
                }
                // Any leftover minutes round the hour up, e.g. 5 h 30 min is shown as 06 hours, so
                // "1 day 5 h 30 min" reads 01 days 06 hours. An exact hour count is left out.
                if (residual > 0) {
                    val hour = hours + 1
                    if (hour in 1..9) {
                        dt += "0${hour}小时"
                    } else {
                        dt += "${hour}小时"
                    }
                }
                tvDownTime.text = "距结束剩${dt}"
            } else {
                trDiscount.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the details list in a fixed order: description, welfare, rebate, Q&A, then
     * problems. Comment items are appended later by setCommentList.
     */
    private fun setPager1() {
        mAdapter1.clear()
        mAdapter1.notifyDataSetChanged()
        mAdapter1.addData(gameInfoVo?.gameDesVo)
        // Welfare shows only with benefit content. The rebate item shows if either the normal or
        // the flash rebate text is present.
        if (!TextUtils.isEmpty(gameInfoVo?.benefit_content)) {
            mAdapter1.addData(gameInfoVo?.gameWelfareVo)
        }
        if (TextUtils.isEmpty(gameInfoVo?.rebate_content)) {
            if (!TextUtils.isEmpty(gameInfoVo?.rebate_flash_content)) {
                mAdapter1.addData(gameInfoVo?.gameRebateVo)
            }
        } else {
            mAdapter1.addData(gameInfoVo?.gameRebateVo)
        }
        // The Q&A entry is left out for a game in book mode.
        if (!isBookGame) {
            mAdapter1.addData(
                GameQaVo(
                    gameInfoVo?.question_count ?: 0,
                    gameInfoVo?.answer_count ?: 0,
                    gameInfoVo?.play_count ?: 0,
                    gameInfoVo?.playCountStr ?: "",
                    gameInfoVo?.gameid ?: 0
                )
            )
        }
        mAdapter1.addData(GameProblemVo(gameInfoVo))
        mAdapter1.notifyDataSetChanged()
    }

    /**
     * One activity item when the detail has at least one activity, otherwise an empty placeholder
     * padded 24 dp from the top.
     */
    private fun setPager2() {
        mAdapter2.clear()
        mAdapter2.notifyDataSetChanged()
        val gameActivityVo = gameInfoVo?.gameActivityVo
        if (gameActivityVo == null || gameActivityVo.itemCount <= 0) {
            mAdapter2.addData(
                EmptyDataVo(R.mipmap.img_empty_data_2)
                    .setLayout(2)
                    .setPaddingTop((density * 24).toInt())
            )
            mAdapter2.notifyDataSetChanged()
        } else {
            mAdapter2.addData(gameActivityVo)
            mAdapter2.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the card tab. The title holder's static counts are zeroed first, so a detail with
     * no cards shows 0 for both groups.
     */
    private fun setPager3() {
        mAdapter3.clear()
        CardListTitleHolder.normal = 0
        CardListTitleHolder.purchase = 0
        mAdapter3.notifyDataSetChanged()
        mAdapter3.addData(GameCardTitleVo())
        val emptyDataVo = EmptyDataVo(R.mipmap.img_empty_data_2)
            .setLayout(2)
            .setPaddingTop((density * 24).toInt())
        // Cards with card_type 2 go to the purchase group and all others to the normal group.
        // notifyPager3 later reuses these two lists.
        val list = gameInfoVo?.cardlist ?: arrayListOf()
        if (list.isNotEmpty()) {
            nCardList.clear()
            pCardList.clear()
            list.forEach {
                if (it.card_type == 2) {
                    pCardList.add(it)
                } else {
                    nCardList.add(it)
                }
            }
            CardListTitleHolder.normal = nCardList.size
            CardListTitleHolder.purchase = pCardList.size
            // The title holder's static isNormal picks which group shows; an empty group shows the
            // placeholder under the title.
            if (CardListTitleHolder.isNormal) {
                if (nCardList.isNotEmpty()) {
                    mAdapter3.addAllData(nCardList)
                } else {
                    mAdapter3.addData(emptyDataVo)
                }
            } else {
                if (pCardList.isNotEmpty()) {
                    mAdapter3.addAllData(pCardList)
                } else {
                    mAdapter3.addData(emptyDataVo)
                }
            }
        } else {
            mAdapter3.addData(emptyDataVo)
        }
        mAdapter3.notifyDataSetChanged()
    }

    /**
     * Called when the title holder toggles between groups (via BooleanEvent); isNormal true shows
     * normal cards, false shows purchase cards.
     */
    private fun notifyPager3(isNormal: Boolean) {
        // Unlike setPager3, this does not split the cards again. It redraws from the lists the
        // last setPager3 filled.
        mAdapter3.clear()
        mAdapter3.addData(GameCardTitleVo())
        val emptyDataVo = EmptyDataVo(R.mipmap.img_empty_data_2)
            .setLayout(2)
            .setPaddingTop((density * 24).toInt())
        if (isNormal) {
            if (nCardList.isNotEmpty()) {
                mAdapter3.addAllData(nCardList)
            } else {
                mAdapter3.addData(emptyDataVo)
            }
        } else {
            if (pCardList.isNotEmpty()) {
                mAdapter3.addAllData(pCardList)
            } else {
                mAdapter3.addData(emptyDataVo)
            }
        }
        mAdapter3.notifyDataSetChanged()
    }

    /**
     * Normal and purchase cards from the last detail load, kept between group switches.
     */
    private val nCardList = arrayListOf<GameInfoVo.CardlistBean>()
    private val pCardList = arrayListOf<GameInfoVo.CardlistBean>()

    /**
     * The server row is shown once a detail exists, with a horizontal list of servers or an empty
     * notice.
     */
    private fun setServer() {
        gameInfoVo?.let { vo ->
            vb.apply {
                if (vo.serverlist == null || vo.serverlist.isEmpty()) {
                    ivServerEmpty.visibility = View.VISIBLE
                    tvServerEmpty.visibility = View.VISIBLE
                    vServerLine.visibility = View.GONE
                    rlvServer.visibility = View.GONE
                } else {
                    rlvServer.visibility = View.VISIBLE
                    vServerLine.visibility = View.VISIBLE
                    ivServerEmpty.visibility = View.GONE
                    tvServerEmpty.visibility = View.GONE
                    rlvServer.layoutManager =
                        LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
                    val serverAdapter: BaseRecyclerAdapter<Any> =
                        BaseRecyclerAdapter.Builder<Any>()
                            .bind(
                                GameInfoVo.ServerListBean::class.java,
                                DetailServerHolder(_mActivity)
                            )
                            .build()
                    rlvServer.adapter = serverAdapter
                    serverAdapter.addAllData(vo.serverlist)
                }
                // The server section is made visible whichever branch ran.
                clServer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The coupon row shows only when both the amount and the count are above 0.
     */
    private fun setCoupon() {
        gameInfoVo?.let { vo ->
            vb.apply {
                // The count arrives as text and is read through Float, so "3.0" gives 3; a null
                // count is 0.
                var coupon_num = vo.coupon_num?.toFloat()?.toInt() ?: 0
                if (vo.coupon_amount > 0 && coupon_num > 0) {
                    trCoupon.visibility = View.VISIBLE
                    tvCouponAmount.text = vo.coupon_amount.toString()
                    tvCouponCount.text = "共$coupon_num${getS(R.string.zhang)}"
                    // Opening the coupon list needs a login and hides the new marker first.
                    trCoupon.setOnClickListener {
                        if (!checkLogin()) return@setOnClickListener
                        tvCouponNew.visibility = View.INVISIBLE
                        FragmentHolderActivity.startFragmentInActivity(
                            _mActivity,
                            GameCouponListFragment.newInstance(vo.gameid)
                        )
                    }

                    if (vo.coupon_new == 1) {
                        tvCouponNew.visibility = View.VISIBLE
                    } else {
                        tvCouponNew.visibility = View.INVISIBLE
                    }
                } else {
                    trCoupon.visibility = View.GONE
                }
            }
        }
    }

    /**
     * game_type 1 shows up to three coloured label tags in the flex box. Other types show the
     * summary text instead.
     */
    private fun setBtGameTag() {
        vb.apply {
            if (game_type == 1) {
                tvGameDes.visibility = View.GONE
                tvGameSize.visibility = View.VISIBLE
                flexBoxLayout.visibility = View.VISIBLE
                flexBoxLayout.removeAllViews()
                if (gameInfoVo?.game_labels != null) {
                    gameInfoVo?.let {
                        if ((it.game_labels?.size ?: 0) > 0) {
                            var position = 0
                            (gameInfoVo?.game_labels ?: arrayListOf()).forEach { bean ->
                                if (++position > 3) {
                                    // This return leaves setBtGameTag itself, not only the loop,
                                    // so labels after the third are never added.
                                    return
                                }
                                val view = createTagView(bean)
                                flexBoxLayout.addView(
                                    view,
                                    FlexboxLayout.LayoutParams(
                                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                                        AdaptScreenUtils.pt2Px(14f)
                                    ).apply {
                                        setMargins(
                                            0,
                                            0,
                                            (4 * density).toInt(),
                                            (1 * density).toInt()
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            } else {
                tvGameDes.visibility = View.VISIBLE
                flexBoxLayout.visibility = View.GONE
                tvGameDes.text = gameInfoVo?.game_summary ?: ""
            }
        }
    }

    /**
     * Builds a grey-text label on white with a rounded grey outline, 10 sp text.
     */
    private fun createBTTypeTags(labels: GameInfoVo.GameLabelsBean): View {
        val textView = TextView(_mActivity)
        textView.setTextColor(
            ContextCompat.getColor(
                _mActivity,
                lib.mvvm.R.color.white
            )
        )
        textView.setPadding(
            (4 * density).toInt(), (1 * density).toInt(),
            (4 * density).toInt(), (1 * density).toInt(),
        )
        textView.includeFontPadding = false
        textView.gravity = Gravity.CENTER
        textView.text = labels.label_name

        textView.setTextColor(
            ContextCompat.getColor(
                _mActivity,
                R.color.color_8e8e94
            )
        )
        val drawable = GradientDrawable()
        drawable.cornerRadius = (24 * density)
        drawable.setColor(
            ContextCompat.getColor(
                _mActivity,
                lib.mvvm.R.color.white
            )
        )
        drawable.setStroke(
            (1 * density).toInt(),
            ContextCompat.getColor(
                _mActivity,
                R.color.color_cccccc
            )
        )
        textView.background = drawable
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        return textView
    }

    /**
     * Builds a compact single-line label tinted by the label's bgcolor, 20 dp high, 10 sp text.
     */
    private fun createTagView(labels: GameInfoVo.GameLabelsBean): View {
        val textView = TextView(_mActivity)
        textView.setSingleLine()
        // The label text uses the full bgcolor; a missing or unparseable value falls back to the
        // same blue as the background below.
        textView.setTextColor(try { Color.parseColor(labels.bgcolor) } catch (e: Exception) { Color.parseColor("#288DFF") })
        textView.setPadding(
            (2 * density).toInt(), (1 * density).toInt(),
            (2 * density).toInt(), (1 * density).toInt()
        )
        textView.includeFontPadding = false
        textView.gravity = Gravity.CENTER
        textView.text = labels.label_name
        val drawable = GradientDrawable()
        try {
            // Replacing "#" with "#1A" adds an alpha byte in #AARRGGBB form, e.g. "#FF5500"
            // becomes "#1AFF5500", a faint tint of the text colour. A null or bad value falls back
            // to the blue tint.
            drawable.setColor(Color.parseColor(labels.bgcolor?.replace("#", "#1A")))
        } catch (e: Exception) {
            e.printStackTrace()
            drawable.setColor(Color.parseColor("#1A288DFF"))
        }
        drawable.cornerRadius = (1 * density)
        textView.background = drawable
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        // -2 is WRAP_CONTENT for the width.
        textView.layoutParams = ViewGroup.LayoutParams(
            -2,
            (20 * density).toInt()
        )
        return textView
    }

    /**
     * Tab 1 never shows a count. Tabs 2 and 3 show the activity and card totals in brackets, e.g.
     * 4 cards give "(4)", and hide when there are none.
     */
    private fun setTabCount() {
        gameInfoVo?.let { vo ->
            vb.apply {
                tvTabCount1.visibility = View.GONE
                if (vo.activity != null && vo.activity.size > 0) {
                    tvTabCount2.visibility = View.VISIBLE
                    tvTabCount2.text = "(${vo.activity.size})"
                } else {
                    tvTabCount2.visibility = View.GONE
                }
                if (vo.cardlist != null && vo.cardlist.size > 0) {
                    tvTabCount3.visibility = View.VISIBLE
                    tvTabCount3.text = "(${vo.cardlist.size})"
                } else {
                    tvTabCount3.visibility = View.GONE
                }
            }
        }
    }

    private fun getNetWorkData() {
        gameInfoData()
    }

    /**
     * Requests the detail. onAfter runs whatever the outcome, ends the refresh spinner and shows
     * the content layout.
     */
    private fun gameInfoData() {
        mViewModel?.getGameDetailInfo(
            gameid,
            object : OnBaseCallback<GameDataVo>() {
                override fun onAfter() {
                    super.onAfter()
                    showSuccess()
                    if (vb.swipeRefreshLayout.isRefreshing) {
                        vb.swipeRefreshLayout.isRefreshing = false
                    }
                }

                override fun onSuccess(gameDataVo: GameDataVo?) {
                    gameDataVo?.let {
                        if (it.isStateOK) {
                            // setVideo runs before gameInfoVo is replaced, and only the URL is
                            // passed in.
                            it.data?.let { data ->
                                setVideo(data.video_url ?: "")

                                gameInfoVo = data
                                // game_type follows the server from here on, defaulting to 1 when
                                // the detail is null.
                                game_type = gameInfoVo?.game_type ?: 1
                                setGameMainInfo()
                                // In book mode the details list is built without comments.
                                // Otherwise getCommentList rebuilds it through setPager1 and then
                                // adds page 1 of the comments.
                                if (!isBookGame) {
                                    commentPage = 1
                                    getCommentList()
                                } else {
                                    setPager1()
                                }
                                setPager2()
                                setPager3()
                                // The download button is refreshed once the package name and game
                                // type are known.
                                resumeDownloadTask()
                                forceAppBarExpanded()
                            }
                        } else {
                            ToastT.error(it.msg)
                        }
                    }
                }
            })
    }

    /**
     * On page 1 the list is rebuilt first, so comments always follow the detail items, and the
     * no-more state is cleared.
     */
    private fun getCommentList() {
        if (commentPage == 1) {
            setPager1()
        }
        // Nothing is requested without a view model, though the page-1 rebuild above has already
        // happened.
        if (mViewModel == null) return
        if (commentPage == 1) {
            mRecyclerView1.setNoMore(false)
        }
        mViewModel?.getCommentListData(gameid, commentPage, commentPageCount,
            object : OnBaseCallback<CommentListVo>() {
                override fun onAfter() {
                    super.onAfter()
                    showSuccess()
                    mRecyclerView1.loadMoreComplete()
                }

                override fun onSuccess(commentListVo: CommentListVo?) {
                    // A later page that did not come is asked for again by the next load-more.
                    if (commentListVo?.isStateOK != true && commentPage > 1) commentPage--
                    setCommentList(commentListVo)
                }
            })
    }

    /**
     * Appends one page of comments. The title row goes only before page 1, and a page shorter than
     * 12 ends paging with a no-more footer.
     */
    private fun setCommentList(commentListVo: CommentListVo?) {
        commentListVo?.let {
            if (it.isStateOK) {
                if (it.data != null && it.data.isNotEmpty()) {
                    if (commentPage == 1) {
                        mAdapter1.addData(DetailCommentTitleVo(gameInfoVo?.comment_count ?: 0))
                    }
                    mAdapter1.addAllData(it.data)
                    // For example, a first page of 12 keeps paging on, and a second page of 5 sets
                    // commentPage to -1 and adds the footer.
                    if (it.data.size < transactionPageCount) {
                        commentPage = -1
                        mRecyclerView1.setNoMore(true)
                        mAdapter1.addData(NoMoreDataVo())
                    }
                } else {
                    try {
                        // An empty page 1 shows the title and an empty placeholder. An empty later
                        // page adds only the footer. Either way paging stops.
                        if (commentPage == 1) {
                            mAdapter1.addData(DetailCommentTitleVo(gameInfoVo?.comment_count ?: 0))
                            mAdapter1.addData(
                                EmptyDataVo(R.mipmap.img_empty_data_2)
                                    .setLayout(2)
                                    .setPaddingTop((density * 24).toInt())
                            )
                        } else {
                            mAdapter1.addData(NoMoreDataVo())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    commentPage = -1
                    mRecyclerView1.setNoMore(true)
                }
                mAdapter1.notifyDataSetChanged()
            } else {
                ToastT.error(it.msg)
            }
        }
    }

    /**
     * isShowTips is true for the favourite button and false for the silent favourite after a
     * download tap. type is passed to the server unchanged, 1 from the button and 2 from download.
     */
    private fun setGameFavorite(isShowTips: Boolean, gameid: Int, type: Int) {
        if (mViewModel == null) return
        isShowGameFavoriteTips = isShowTips
        mViewModel?.setGameFavorite(gameid, type, object : OnBaseCallback<BaseVo>() {
            override fun onSuccess(baseVo: BaseVo) {
                if (baseVo.isStateOK) {
                    setGameViewFavorite(true)
                    if (gameInfoVo != null) {
                        gameInfoVo?.is_favorite = 1
                    }
                    if (isShowGameFavoriteTips) {
                        ToastT.success(_mActivity, R.string.string_game_favorite_success)
                    }
                } else {
                    if (isShowGameFavoriteTips) {
                        ToastT.error(baseVo.msg)
                    }
                }
            }
        })
    }

    /**
     * On success the local state and is_favorite drop to 0 and a confirmation toast always shows.
     */
    private fun setGameUnFavorite(gameid: Int) {
        if (mViewModel == null) return
        mViewModel?.setGameUnFavorite(gameid, object : OnBaseCallback<BaseVo>() {
            override fun onSuccess(baseVo: BaseVo) {
                if (baseVo.isStateOK) {
                    setGameViewFavorite(false)
                    if (gameInfoVo != null) {
                        gameInfoVo?.is_favorite = 0
                    }
                    ToastT.success(_mActivity, R.string.string_game_cancel_favorite_success)
                }
            }
        })
    }

    /**
     * Login is required. In the CN region, needRealAuth also demands a stored ID card number, else
     * certification opens instead. The card then shows in the gift dialog with the SDK source
     * info.
     */
    fun getCardInfo(cardid: Int, needRealAuth: Boolean = false) {
        if (!checkLogin()) return
        val isCN = AppModel.isCN()
        if (needRealAuth && isCN) {
            val idcard = UserInfoModel.getInstance()?.userInfo?.idcard ?: ""
            if (TextUtils.isEmpty(idcard)) {
                startFragment(CertificationFragment.newInstance(-1))
                return
            }
        }
        if (mViewModel == null) return
        mViewModel?.getCardInfo(gameid, cardid, object : OnBaseCallback<GetCardInfoVo>() {
            override fun onSuccess(getCardInfoVo: GetCardInfoVo?) {
                getCardInfoVo?.let {
                    if (getCardInfoVo.isStateOK) {
                        getCardInfoVo.data?.let { data ->
                            if (cardDialogHelper == null) {
                                cardDialogHelper = CardDialogHelper(this@NewGameDetailInfoFragment)
                            }
                            cardDialogHelper?.showGiftDialog(
                                data.card,
                                isFromSDK,
                                SDKPackageName
                            )
                        }
                    } else {
                        ToastT.error(getCardInfoVo.msg)
                    }
                }
            }
        })
    }

    /**
     * Same checks as getCardInfo, but the result opens the search-card dialog.
     */
    fun getTaoCardInfo(cardid: Int, needRealAuth: Boolean = false) {
        if (!checkLogin()) return
        val isCN = AppModel.isCN()
        if (needRealAuth && isCN) {
            val idcard = UserInfoModel.getInstance()?.userInfo?.idcard ?: ""
            if (TextUtils.isEmpty(idcard)) {
                startFragment(CertificationFragment.newInstance(-1))
                return
            }
        }
        if (mViewModel == null) return
        mViewModel?.getTaoCardInfo(gameid, cardid, object : OnBaseCallback<GetCardInfoVo>() {
            override fun onSuccess(getCardInfoVo: GetCardInfoVo?) {
                getCardInfoVo?.let {
                    if (getCardInfoVo.isStateOK) {
                        getCardInfoVo.data?.let { data ->
                            if (cardDialogHelper == null) {
                                cardDialogHelper = CardDialogHelper(this@NewGameDetailInfoFragment)
                            }
                            cardDialogHelper?.showSearchCardDialog(
                                data.card,
                                isFromSDK,
                                SDKPackageName
                            )
                        }
                    } else {
                        ToastT.error(getCardInfoVo.msg)
                    }
                }
            }
        })
    }

    /**
     * Opens the paid-card page only after a detail has loaded.
     */
    fun payCardInfo(bean: GameInfoVo.CardlistBean) {
        gameInfoVo?.let {
            start(PayCardInfoFragment.newInstance(bean))
        }
    }

    /**
     * Sends a reply to comment cid. The tapped view is disabled while the request runs, and on
     * success the dialog closes and the reply is shown locally without a refetch.
     */
    fun setCommentReply(
        mDialog: Dialog?,
        clickView: View,
        strContent: String,
        rid: String?,
        cid: Int,
        p: CommentInfoVo.DataBean
    ) {
        if (mViewModel == null) return
        mViewModel?.setCommentReply(cid, strContent, rid, object : OnBaseCallback<BaseVo>() {
            // Re-enables the view and ends loading whether or not the request succeeded.
            override fun onAfter() {
                super.onAfter()
                showSuccess()
                clickView.isEnabled = true
                loadingComplete()
            }

            override fun onBefore() {
                super.onBefore()
                clickView.isEnabled = false
                loading()
            }

            override fun onSuccess(baseVo: BaseVo?) {
                baseVo?.let {
                    if (it.isStateOK) {
                        mDialog?.apply {
                            if (isShowing) dismiss()
                        }
                        ToastT.success(getS(R.string.huifuchenggong))
                        refreshCommentReply(strContent, cid, p)
                    } else {
                        ToastT.error(it.msg)
                    }
                }
            }
        })
    }

    /**
     * Builds a reply from the current user's id, nickname and icon, puts it first in p's reply
     * list and adds 1 to the reply count. It changes only when p is the comment replied to.
     */
    private fun refreshCommentReply(strContent: String, cid: Int, p: CommentInfoVo.DataBean) {
        if (UserInfoModel.getInstance().isLogined) {
            val uid = UserInfoModel.getInstance().userInfo?.getUid() ?: 0
            val user_nickname =
                UserInfoModel.getInstance().userInfo?.getUser_nickname() ?: ""
            val user_icon = UserInfoModel.getInstance().userInfo?.getUser_icon() ?: ""
            try {
                if (p.cid == cid) {
                    val reply = CommentInfoVo.ReplyInfoVo()
                    reply.cid = cid
                    reply.content = strContent
                    reply.uid = uid
                    val communityInfo = CommunityInfoVo()
                    communityInfo.user_id = uid
                    communityInfo.user_nickname = user_nickname
                    communityInfo.user_icon = user_icon
                    reply.community_info = communityInfo
                    p.reply_count = p.reply_count + 1
                    if (p.reply_list == null) {
                        val list = arrayListOf(reply)
                        p.reply_list = list
                    } else {
                        p.reply_list.add(0, reply)
                    }
                    mAdapter1.notifyDataSetChanged()
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A successful like updates the comment locally through refreshCommentList with like state 1.
     */
    fun setCommentLike(cid: Int, p: CommentInfoVo.DataBean) {
        if (mViewModel == null) return
        mViewModel?.setCommentLike(cid, object : OnBaseCallback<BaseVo>() {
            override fun onSuccess(baseVo: BaseVo) {
                baseVo.let {
                    if (it.isStateOK) {
                        refreshCommentList(cid, 1, p)
                    } else {
                        ToastT.error(it.msg)
                    }
                }
            }
        })
    }

    /**
     * Sets me_like to the given value and adds 1 to the like count, e.g. 7 becomes 8, for a
     * logged-in user whose comment id matches.
     */
    private fun refreshCommentList(cid: Int, like_shift: Int, p: CommentInfoVo.DataBean) {
        if (UserInfoModel.getInstance().isLogined) {
            try {
                if (p.cid == cid) {
                    p.me_like = like_shift
                    p.like_count = p.like_count + 1
                    mAdapter1.notifyDataSetChanged()
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resets the button to the download label at full progress, then refines it: browser games get
     * the play label, installed games the open label, and a known task its state.
     */
    private fun resumeDownloadTask() {
        vb.apply {
            cdgb.setText(getS(R.string.xiazaiyouxi))
            cdgb.setProgress(100)
            gameInfoVo?.let {
                if (it.game_type == 3) {
                    cdgb.setText(getS(R.string.kaishiwan))
                } else {
                    if (checkInstalledGame(it.client_package_name)) {
                        cdgb.setText(getS(R.string.dakaiyouxi))
                    } else {
                        // Tasks are keyed by the game id as a Long, the same key download() uses
                        // to create them.
                        val task = DlManager.getTask(it.gameid.toLong())
                        task?.let { t -> checkDownload(t) }
                    }
                }
            }
        }
    }

    /**
     * Rebinds a fresh listener so progress keeps reaching this page, then maps the task state to
     * the button label.
     */
    private fun checkDownload(t: DlTask) {
        DlManager.bindListener(t.id, getDownloadListener(t.id))
        if (t.total > 0) {
            // The percent arrives as text, e.g. "42.7" shows 42. Unparseable text shows 0.
            // Progress is updated only when the total size is known.
            val p = t.percent.toFloatOrNull()
            var percent = p ?: 0f
            vb.cdgb.setProgress(percent.toInt())
        }
        var text: String
        // States 0 to 2 show a pause prompt, 3 a continue prompt, 4 a retrying label, 5 open or
        // install, and any other state a preparing label.
        when (t.state) {
            0, 1, 2 -> {
                text = "点击暂停"
            }
            3 -> {
                text = "继续下载"
            }
            4 -> {
                text = "重试中"
            }
            // State 5 fills the bar; the label is open if the package is now installed, otherwise
            // install.
            5 -> {
                vb.cdgb.setProgress(100)
                text = if (checkInstalledGame(gameInfoVo?.client_package_name)) {
                    getS(R.string.dakaiyouxi)
                } else {
                    "点击安装"
                }
            }
            else -> {
                text = "准备中"
            }
        }
        vb.cdgb.setText(text)
    }

    /**
     * A null or empty package name counts as not installed.
     */
    private fun checkInstalledGame(pn: String?): Boolean {
        if (pn.isNullOrEmpty()) return false
        return AppUtils.isAppInstalled(pn)
    }

    /**
     * Needs a loaded detail. Browser games open in the in-app browser; installed apps are
     * launched; otherwise the install dialog runs download() when it completes.
     */
    private fun clickDownload() {
        if (gameInfoVo == null) return
        if (game_type == 3) {
            BrowserActivity.newInstance(
                _mActivity,
                gameInfoVo?.game_download_url,
                true,
                gameInfoVo?.gamename_a,
                gameid.toString()
            )
        } else {
            if (OneKeyDownloadHelper.checkInstalled(
                    gameid, gameInfoVo?.client_package_name)
            ) {
                AppUtils.launchApp(gameInfoVo?.client_package_name)
            } else {
                MiuiInstallDialog().showDlg(_mActivity) {
                    download()
                }
            }
        }
        // A logged-in user who downloads or plays an unfavourited game has it favourited silently
        // with type 2.
        if (gameInfoVo?.is_favorite == 0) {
            if (UserInfoModel.getInstance().isLogined) {
                setGameFavorite(false, gameInfoVo?.gameid ?: 0, 2)
            }
        }
    }

    /**
     * Checks run in order and each failure toasts and stops: denied game, iOS-only game, a
     * server-given error message, then a bad download URL.
     */
    private fun download() {
        val currentTimeMillis = System.currentTimeMillis()
        // Taps within 500 ms of the last accepted one are ignored, e.g. a second tap 300 ms later
        // does nothing.
        if (currentTimeMillis - lastClick <= 500) return
        lastClick = currentTimeMillis
        if (gameInfoVo?.is_deny == 1) {
            ToastT.warning(getS(R.string.down1))
            return
        }
        if (gameInfoVo?.isIOSGameOnly == true) {
            ToastT.warning(getS(R.string.down2))
            return
        }
        val error = gameInfoVo?.game_download_error
        if (!TextUtils.isEmpty(error)) {
            ToastT.warning(error)
            return
        }
        val downloadUrl: String? = gameInfoVo?.game_download_url
        if (!CommonUtils.downloadUrlVerification(downloadUrl)) {
            ToastT.warning(getS(R.string.down3))
            return
        }
        // The task work runs only once storage write permission is granted; DownloadDeniedToast
        // handles refusal.
        PermissionHelper.check(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            {
                if (OneKeyDownloadHelper.checkInstalled(gameid, gameInfoVo?.client_package_name)) {
                    AppUtils.launchApp(gameInfoVo?.client_package_name)
                } else {
                    val tag = gameid.toLong()
                    // An existing task is rebound and acted on, and the button refreshed.
                    // Otherwise a new task starts with the game's URL, names, genre, package and
                    // icon.
                    if (DlManager.getTask(tag) != null) {
                        DlManager.bindListener(tag, getDownloadListener(tag))
                        DlManager.action(tag)
                        resumeDownloadTask()
                    } else {
                        DlManager.newTask(
                            getDownloadListener(tag),
                            tag,
                            downloadUrl ?: "",
                            gameInfoVo?.game_type ?: 0,
                            gameInfoVo?.gamename_a ?: "",
                            gameInfoVo?.gamename_b ?: "",
                            gameInfoVo?.genre_str ?: "",
                            gameInfoVo?.client_package_name ?: "",
                            gameInfoVo?.gameicon ?: ""
                        )
                    }
                }
            },
            DownloadDeniedToast)
    }

    /**
     * Each call returns a new listener for that tag and this fragment.
     */
    private fun getDownloadListener(tag: Long): DlListener {
        // Each new listener claims the shared tag.
        currentDownloadTag = tag
        Log.e("DOWN", "DownloadListener")
        return NewGameDetailDownloadListener(tag, this)
    }

    /**
     * Same choice as clickDownload without the installed-app check: browser games open the URL,
     * others go through the install dialog to download().
     */
    private fun clickDownloadButton() {
        gameInfoVo?.let { vo ->
            if (vo.game_type == 3) {
                val url = vo.game_download_url
                BrowserActivity.newInstance(
                    _mActivity,
                    url,
                    true,
                    vo.gamename_a,
                    vo.gameid.toString()
                )
            } else {
                MiuiInstallDialog().showDlg(_mActivity) {
                    download()
                }
            }
            if (vo.is_favorite == 0) {
                if (UserInfoModel.getInstance().isLogined) {
                    setGameFavorite(false, gameInfoVo?.gameid ?: 0, 2)
                }
            }
        }
    }

    /**
     * Runs on the main thread and redraws the card tab for the group the event names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBooleanEvent(be: BooleanEvent) {
        notifyPager3(be.isNormal)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Jzvd's static Wi-Fi tip flag is cleared while this page exists and set again in
        // onDestroy.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = false
    }

    /**
     * Drops the shared download tag when this page is destroyed and restores the player's Wi-Fi
     * tip flag.
     */
    override fun onDestroy() {
        // Cleared when the page goes.
        currentDownloadTag = 0
        super.onDestroy()
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true
    }
}

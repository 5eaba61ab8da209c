/*
 * Runs a cloud game session in an abstract full-screen activity; subclasses supply the layout, the
 * orientation flag and the shortcut target class. onCreate prepares VeGameEngine and the views,
 * then initCloudGame checks login and real-name status. That check may leave for a login or
 * certification screen, and onResume picks it up again when the user comes back. Once the checks
 * pass, initConfig fetches an STS token, builds a GamePlayConfig, records history and starts the
 * engine, which reports back through the listener methods here. A floating control can switch
 * stream quality, exit, or pin a launcher shortcut, and that shortcut relaunches this flow with
 * the shortcut flag set.
 */
package com.sy277.v28.ui

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.lifecycle.coroutineScope
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.muugi.shortcut.core.Shortcut
import com.muugi.shortcut.core.setIcon
import com.muugi.shortcut.core.setIntent
import com.muugi.shortcut.setting.ShortcutPermission
import com.mvvm.http.HttpHelper
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.config.AppStatusManager
import com.sy277.app.config.URL
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.core.view.user.CertificationFragment
import com.sy277.app.databinding.DialogCloudGameExitBinding
import com.sy277.app.databinding.DsCreateShortcutBinding
import com.sy277.app.databinding.DsPermissionBinding
import com.sy277.app.db.table.hisotry.HistoryDbHelper
import com.sy277.app.model.UserInfoModel
import com.sy277.app.network.encrypt.Base64
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo
import com.sy277.v28.model.STSBean
import com.sy277.v28.utils.HarmonyOsUtils
import com.sy277.v28.widget.CloudGameFloat
import com.sy277.v28.widget.DragLayout
import com.tencent.mmkv.MMKV
import com.volcengine.androidcloud.common.model.StreamStats
import com.volcengine.cloudcore.common.mode.LocalStreamStats
import com.volcengine.cloudcore.common.mode.QueueInfo
import com.volcengine.cloudgame.GamePlayConfig
import com.volcengine.cloudgame.VeGameEngine
import com.volcengine.cloudphone.apiservice.IMessageChannel
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener
import java.nio.charset.StandardCharsets
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * initLayout must provide every view id that initView looks up. orientation is stored in each
 * history record, and jumpClass becomes the target of pinned shortcuts.
 */
abstract class HSCloudGameActivity : AppCompatActivity(), IGamePlayerListener,
    IStreamListener {
    companion object {
        /**
         * These are intent extra keys. "gameid" carries the cloud game id string that
         * initCloudGame reads on shortcut launches. "game_id" and "game_type" are only written
         * into shortcut intents in this class.
         */
        private const val BUNDLE_GAME_ID = "game_id"
        private const val BUNDLE_CLOUD_GAME_ID = "gameid"
        private const val BUNDLE_GAME_TYPE = "game_type"
        private const val BUNDLE_IS_SHORTCUT = "isShortcut"
        /**
         * These companion flags are shared by every instance. onResume reads them after the user
         * returns from the login or certification screen.
         */
        var loginResult = false
        var certificateResult = false
        var isChild = false
    }

    /**
     * Read from the intent in onCreate. It decides where the game id comes from, which history
     * path is used, and whether finish ends the whole process.
     */
    var isShortCut: Boolean = false

    lateinit var veGameEngine: VeGameEngine
    private var mContainer: ViewGroup? = null
    private var mGamePlayConfig: GamePlayConfig? = null
    internal val TAG = "VeGame"
    /**
     * Becomes true in initConfig before the token request. From then on onResume stops repeating
     * the login and real-name checks, even if the request later fails.
     */
    private var hasInit = false
    private var ivBG: ImageView? = null
    private var tvProgress: TextView? = null
    private var ivAnimation: ImageView? = null
    private var cgf: CloudGameFloat? = null
    private var bgFrame: FrameLayout? = null
    /**
     * Once true, hideAnimation schedules nothing more and setBg no longer reloads the loading GIF.
     */
    private var isHide: Boolean = false
    /**
     * Holds the latest job started by sendAuthMessage. ChannelMessageReceiver cancels it on "auth"
     * and "auth_ok".
     */
    internal var job: Job? = null
    /**
     * Set in finish so that a later onPodExit does not call finish again.
     */
    private var isFinish = false
    /**
     * The same lazily created instance is added in onCreate and removed in onDestroy.
     */
    private val cb by lazy {
        CloudGameCallback()
    }
    /**
     * Passed to Shortcut.requestPinShortcut when a shortcut is pinned.
     */
    internal val action by lazy {
        CloudGameAction(this)
    }
    /**
     * These record which screen was opened, so onResume knows which result to check on return.
     */
    internal var isToLogin = false
    private var isToRealName = false

    abstract val jumpClass: Class<*>
    override fun onLocalStreamStats(localStreamStats: LocalStreamStats) {}
    override fun onStreamStats(streamStats: StreamStats) {}
    override fun onNetworkQuality(quality: Int) {}
    override fun onNetworkChanged(netType: Int) {}
    override fun onServiceInit() {
        initFeatures()
    }

    override fun onStreamConnectionStateChanged(state: Int) {}
    override fun onPlaySuccess(
        roundId: String,
        clarityId: Int,
        extraMap: Map<String, String>,
        gameId: String,
        reservedId: String
    ) {
    }

    override fun onStreamResumed() {}
    override fun onStreamPaused() {}
    /**
     * Prints each entry as position / total, for example 3 / 10. A null or empty list prints
     * nothing.
     */
    override fun onQueueUpdate(queue: MutableList<QueueInfo>?) {
        if (!queue.isNullOrEmpty()) {
            for (info in queue) {
                println("云游戏队列更新(${info.configurationCode}) : ${info.userPosition} / ${info.total}")
            }
        }
    }

    override fun onQueueSuccessAndStart(waitSeconds: Int) {
        println("云游戏队列排队完成. 排队时长: $waitSeconds")
    }

    override fun onFirstRemoteVideoFrame(streamId: String) {}
    override fun onFirstAudioFrame(streamId: String) {}
    /**
     * The first stream start hides the loading visuals. After that, isHide makes later starts do
     * nothing.
     */
    override fun onStreamStarted() {
        if (!isHide) {
            hideAnimation()
        }
    }

    /**
     * The engine is told the new orientation, and the loading GIF and progress text are set again.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        VeGameEngine.getInstance().rotate(config.orientation)
        setBg()
    }

    private fun setRotation(orientation: Int) {}
    override fun onDetectDelay(delay: Long) {
        cgf?.netQuality(delay)
    }

    override fun onRotation(orientation: Int) {
        setRotation(orientation)
    }

    /**
     * Closes the activity when the pod exits, unless finish is already running.
     */
    override fun onPodExit(code: Int, message: String) {
        if (!isFinish) {
            finish()
        }
    }

    abstract val orientation: Boolean
    abstract fun initLayout(): Int
    private fun initFeatures() {}
    /**
     * The order matters here. The engine must be obtained before initConfig uses it, and initView
     * must run before initCloudGame because it sets mContainer and tvProgress, which the later
     * steps use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppStatusManager.getInstance().setAppStatus(1)
        veGameEngine = VeGameEngine.getInstance()
        val engineStatus = veGameEngine.status
        if (Utils.getApp() == null) {
            Utils.init(application)
        }
        // prepare is called only when the engine status reads 1.
        if (engineStatus == 1) {
            veGameEngine.prepare(application)
        }
        VeGameEngine.setDebug(false)
        adaptScreen()
        // Must be read before initCloudGame, which uses it to choose where the game id comes from.
        isShortCut = intent.getBooleanExtra(BUNDLE_IS_SHORTCUT, false)
        setContentView(initLayout())
        initView()
        initCloudGame()
        //shortcut
        Shortcut.getSingleInstance().addShortcutCallback(cb)
    }

    /**
     * Turns on immersive full screen and lets content extend into the display cutout.
     */
    private fun adaptScreen() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Whenever the system clears the FULLSCREEN bit, for example when the user swipes the bars
        // in, the same flag set is applied again.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility: Int ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN != View.SYSTEM_UI_FLAG_FULLSCREEN) {
                window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }
        // layoutInDisplayCutoutMode exists only from API 28 (P), so older devices stop after
        // setting the flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        val layoutParams = window.attributes
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = layoutParams
    }

    /**
     * Tries the last saved login: uid must be above 0 and both the token and username must be
     * non-empty. Otherwise the login screen opens, and isToLogin is set so onResume handles what
     * comes back.
     */
    private fun getUserInfo() {
        val uid = MMKV.defaultMMKV().decodeInt("KEY_USER_INFO_MODEL_LAST_LOGIN_UID", 0)
        val token =
            MMKV.defaultMMKV().decodeString("KEY_USER_INFO_MODEL_LAST_LOGIN_TOKEN", "") ?: ""
        val username =
            MMKV.defaultMMKV().decodeString("KEY_USER_INFO_MODEL_LAST_LOGIN_USERNAME", "") ?: ""
        if (uid > 0 && token.isNotEmpty() && username.isNotEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                loadUserInfo(uid, token, username, this@HSCloudGameActivity)
            }
        } else {
            isToLogin = true
            FragmentHolderActivity.startFragmentInActivity(
                this, LoginFragment.newObj()
            )
        }
    }

    /**
     * isPassRealName is true only when onResume passes certificateResult. It skips the certificate
     * check right after certification succeeded, even if the user model does not show it yet.
     */
    internal fun initCloudGame(isPassRealName: Boolean = false) {
        // Runs on Main because it updates tvProgress, opens screens and shows a dialog.
        GlobalScope.launch(Dispatchers.Main) {
            tvProgress?.text = "登录校验中."
            val isLogined = UserInfoModel.getInstance().isLogined
            if (isLogined) {
                tvProgress?.text = "实名认证校验中."
                if (!isPassRealName && !UserInfoModel.getInstance().hasRealNameCertificate()) {
                    isToRealName = true
                    FragmentHolderActivity.startFragmentInActivity(
                        this@HSCloudGameActivity,
                        CertificationFragment.newInstance(
                            BaseApp.getS(R.string.string_certification_tip_2)
                        )
                    )
                } else {
                    // A child account gets a dialog whose callback closes the activity, so the
                    // game never starts.
                    if (UserInfoModel.getInstance().isChild) {
                        val dialog = ChildCertificationDialog()
                        dialog.showDialog(this@HSCloudGameActivity) {
                            finish()
                        }
                    } else {
                        val mmkv = MMKV.defaultMMKV()
                        val uid =
                            UserInfoModel.getInstance().userInfo?.uid ?: 0
                        val token =
                            UserInfoModel.getInstance().userInfo?.token ?: ""
                        val tgid =
                            UserInfoModel.getInstance().userInfo?.tgid
                        // For example, uid 42, token "abc" and no tgid give
                        // "uid=42&token=abc&tgid=". The encoded form is what
                        // ChannelMessageReceiver sends in reply to "auth".
                        val userInfo = "uid=" + uid + "&token=" + token + "&tgid=" + (tgid ?: "")
                        mmkv.putString("CG_USER_INFO", cloudEncode(userInfo))
                        // The stream profile defaults to 1 and audio defaults to on.
                        // CG_STREAM_PROFILE is rewritten whenever the floating control changes
                        // quality, so the next session starts with that choice.
                        val videoStreamProfileId =
                            mmkv.getInt("CG_STREAM_PROFILE", 1)
                        val isAudioProfileOn = mmkv.getBoolean("CG_AUDIO_PROFILE", true)
                        // A shortcut launch takes the cloud game id from the intent extra. A
                        // normal launch reads CG_GAME_ID from MMKV.
                        if (isShortCut) {
                            val gameId = intent.getStringExtra(BUNDLE_CLOUD_GAME_ID)
                            initConfig(uid.toString(), videoStreamProfileId, gameId, isAudioProfileOn)
                        } else {
                            val gameId = mmkv.getString("CG_GAME_ID", "")
                            initConfig(uid.toString(), videoStreamProfileId, gameId, isAudioProfileOn)
                        }
                    }
                }
            } else {
                getUserInfo()
            }
        }
    }

    /**
     * Each UTF-8 byte b becomes 0x7f - b, computed as Int and cut back to a byte by toByte, and
     * the result is Base64 encoded. For example, '0' (0x30) becomes 0x4F. Applying the byte step
     * twice gives back the original byte.
     */
    private fun cloudEncode(userData: String): String {
        val bytes = userData.toByteArray(StandardCharsets.UTF_8)
        for (i in bytes.indices) {
            bytes[i] = (0x7f - bytes[i]).toByte()
        }
        return Base64.encode(bytes).decodeToString()
    }

    private fun initConfig(
        uid: String,
        videoStreamProfileId: Int,
        gameId: String?,
        isAudioProfileOn: Boolean
    ) {
        // Overwrites the text set by setBg while the token request runs.
        tvProgress?.text =
            "云游戏加载中,若长时间未进入游戏,请连续触发两次 '返回' ,再重新进入"
        hasInit = true
        // Everything in this block runs only when getNetData hands over a non-null STSBean. On
        // failure getNetData shows a toast and no session starts.
        getNetData {
            if (it != null) {
                // roundId is "custom_" followed by the uid and the current milliseconds, with no
                // separator; uid 42 gives "custom_42" plus the digits.
                mGamePlayConfig = GamePlayConfig.Builder()
                    .userId(uid)
                    .ak(it.ak)
                    .sk(it.sk)
                    .token(it.token)
                    .container(mContainer)
                    .roundId("custom_$uid" + System.currentTimeMillis())
                    .videoStreamProfileId(videoStreamProfileId)
                    .gameId(gameId!!)
                    .enableAcceleratorSensor(false)
                    .enableGravitySensor(false)
                    .enableGyroscopeSensor(false)
                    .enableMagneticSensor(false)
                    .enableOrientationSensor(true)
                    .enableVibrator(false)
                    .enableLocationService(false)
                    .enableLocalKeyboard(true)
                    .keyBoardEnable(true)
                    .autoRecycleTime(300)
                    .roomType(0)
                    .streamListener(this)
                    .build()
                // A shortcut launch records history from uid and gameId. A normal launch uses the
                // detail values stored in MMKV through save2history.
                if (isShortCut) {
                    lifecycle.coroutineScope.launch {
                        recordShortcutHistory(uid, gameId)
                    }
                } else {
                    save2history()
                }
                // Both listeners are attached before start is called.
                veGameEngine.addCloudCoreManagerListener(CloudCoreStatusListener(this))
                veGameEngine.clarityService?.setStreamProfileChangeListener(
                    StreamProfileListener(
                        this
                    )
                )
                mGamePlayConfig?.let { config ->
                    veGameEngine.start(config, this)
                }
            }
        }
    }

    /**
     * Saves only when the name, game id and cloud game id keys all exist. It then removes the
     * whole set of cg_detail keys, so a repeat call without new detail values saves nothing. uid
     * is -1 when no user info is loaded.
     */
    internal fun save2history() {
        lifecycle.coroutineScope.launch {
            val mmkv = MMKV.defaultMMKV()
            if (mmkv.containsKey("cg_detail_game_name_a") &&
                mmkv.containsKey("cg_detail_game_id") &&
                mmkv.containsKey("cg_detail_cloud_game_id")
            ) {
                val userInfo = UserInfoModel.getInstance().userInfo
                val uid = userInfo?.uid ?: -1
                val gameName = mmkv.decodeString("cg_detail_game_name_a", "")
                val gameIcon = mmkv.decodeString("cg_detail_game_icon", "")
                val gameId = mmkv.decodeInt("cg_detail_game_id", 0)
                val gameType = mmkv.decodeInt("cg_detail_game_type", 0)
                val gameHot = mmkv.decodeString("cg_detail_genre", "")
                val cgId = mmkv.decodeString("cg_detail_cloud_game_id", "")
                val vo = HistoryCloudGameVo(
                    gameName ?: "", gameHot ?: "", gameIcon ?: "", orientation, uid,
                    System.currentTimeMillis(), cgId ?: "", gameId, gameType
                )
                HistoryDbHelper().save(vo)
                mmkv.removeValuesForKeys(
                    arrayOf(
                        "cg_detail_cloud_game",
                        "cg_detail_game_name_a",
                        "cg_detail_game_name_b",
                        "cg_detail_game_icon",
                        "cg_detail_genre",
                        "cg_detail_game_type",
                        "cg_detail_game_id",
                        "cg_detail_cloud_game_id",
                        "cg_detail_cloud_game_orientation"
                    )
                )
            }
        }
    }

    /**
     * cgf.collect is scheduled 5 s ahead. The background, GIF and frame are hidden 1.5 s later,
     * once, and only if all three views were found.
     */
    private fun hideAnimation() {
        cgf?.postDelayed({
            cgf?.collect()
        }, 5000)
        if (ivBG != null && ivAnimation != null && bgFrame != null && !isHide) {
            isHide = true
            ivBG?.postDelayed({
                ivBG?.visibility = View.GONE
                ivAnimation?.visibility = View.GONE
                bgFrame?.visibility = View.GONE
            }, 1500)
        }
    }

    /**
     * Resumes the engine and keeps the screen on. Until initConfig has run, this also handles the
     * return from the login or certification screen: success re-runs initCloudGame and anything
     * else closes the activity.
     */
    override fun onResume() {
        super.onResume()
        veGameEngine.resume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!hasInit) {
            if (isToLogin) {
                if (loginResult || UserInfoModel.getInstance()
                        .isLogined
                ) {
                    isToLogin = false
                    initCloudGame()
                } else {
                    finish()
                }
            }
            if (isToRealName) {
                // The child flag is checked first, so a child account closes even when
                // certification reported success.
                if (isChild) {
                    val dialog = ChildCertificationDialog()
                    dialog.showDialog(this) {
                        finish()
                    }
                } else {
                    if (certificateResult || (UserInfoModel.getInstance().isLogined
                                && UserInfoModel.getInstance().hasRealNameCertificate())
                    ) {
                        isToRealName = false
                        // certificateResult goes in as isPassRealName, so the certificate check is
                        // not repeated against a user model that may not show it yet.
                        initCloudGame(certificateResult)
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Pauses the engine and lets the screen sleep again.
     */
    override fun onPause() {
        super.onPause()
        veGameEngine.pause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        //shortcut
        Shortcut.getSingleInstance().removeShortcutCallback(cb)
    }

    /**
     * isFinish is set first so onPodExit skips finish from this point on. For shortcut launches,
     * exitProcess(0) after super.finish ends the whole process.
     */
    override fun finish() {
        isFinish = true
        veGameEngine.stop()
        super.finish()
        if (isShortCut) {
            exitProcess(0)
        }
    }

    /**
     * Starts at 0, so the first Back press always lands in the toast branch.
     */
    private var lastBackPress: Long = 0
    /**
     * A Back press 1000 ms or more after the last recorded one only shows the toast and is
     * consumed. A press within 1000 ms goes to default handling. For example, presses at 5000 and
     * 5600 ms toast and then pass through, while presses at 5000 and 6200 ms both toast.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val thisTime = System.currentTimeMillis()
            if (thisTime - lastBackPress >= 1000) {
                lastBackPress = thisTime
                Toaster.show("连续两次退出游戏.")
                return true
            }
            super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs sendAuth on an IO coroutine and keeps its Job in job, where ChannelMessageReceiver can
     * cancel it.
     */
    internal fun sendAuthMessage(
        channel: IMessageChannel,
        message: String?
    ) {
        job = GlobalScope.launch(Dispatchers.IO) {
            sendAuth(channel, message)
        }
    }

    /**
     * The dialog can't be cancelled by Back or an outside touch. Only the exit button runs
     * function; the continue button just closes the dialog.
     */
    private fun showExitDialog(function: () -> Unit) {
        val binding = DialogCloudGameExitBinding.inflate(LayoutInflater.from(this@HSCloudGameActivity))
        val dialog = CustomDialog(
            this@HSCloudGameActivity,
            binding.root,
            SizeUtils.dp2px(320f),
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        with(binding) {
            tvGoOn.setOnClickListener {
                dialog.dismiss()
            }
            tvExit.setOnClickListener {
                dialog.dismiss()
                function()
            }
        }
        dialog.show()
    }

    /**
     * Finds views from the subclass layout and calls setBg once ivBG, ivAnimation and tvProgress
     * exist. It then anchors cgf at the top start, with a top margin read from MMKV that defaults
     * to 120.
     */
    private fun initView() {
        mContainer = findViewById(R.id.container)
        ivBG = findViewById(R.id.iv)
        tvProgress = findViewById(R.id.tv)
        ivAnimation = findViewById(R.id.ivAnimation)
        bgFrame = findViewById(R.id.frame)
        setBg()
        cgf = findViewById(R.id.cgf)
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val defaultTopMargin = MMKV.defaultMMKV().getInt("CG_DRAG_VIEW_ALIGN_RIGHT", 120)
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        lp.addRule(RelativeLayout.ALIGN_PARENT_START)
        lp.topMargin = defaultTopMargin
        cgf?.layoutParams = lp
        // The DragLayout callback passes a new top margin, and cgf is re-anchored at the top start
        // with that margin.
        findViewById<DragLayout>(R.id.drag).addCallback {
            val lp2 = cgf?.layoutParams as RelativeLayout.LayoutParams?
            lp2?.run {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_START)
                topMargin = it
                cgf?.layoutParams = this
            }
        }
        cgf?.setCb(object : CloudGameFloat.CGFCallback {
            // The chosen profile is saved for later sessions and applied to the running stream at
            // once.
            override fun onStreamChange(profileId: Int) {
                MMKV.defaultMMKV().putInt("CG_STREAM_PROFILE", profileId)
                veGameEngine.clarityService?.switchVideoStreamProfileId(profileId)
            }

            override fun onExit() {
                showExitDialog {
                    finish()
                }
            }

            // On HarmonyOS the permission check is skipped once the stored flag is true; until
            // then the permission dialog is shown. Other systems check the permission in
            // showLauncherDialog.
            override fun onLauncher() {
                if (HarmonyOsUtils.isHarmonyOs()) {
                    if (MMKV.defaultMMKV().getBoolean(
                            "harmony_os_shortcut_permission",
                            false
                        )
                    ) {
                        showLauncherDialog(true)
                    } else {
                        showPermissionDialog()
                    }
                } else {
                    showLauncherDialog(false)
                }
            }
        })
    }

    // Draws tag over the bottom-right corner of base
    private fun combineDrawables(base: Drawable, tag: Drawable): Drawable {
        val width = 256
        val height = 256
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        base.setBounds(0, 0, width, height)
        // Integer division runs first: 256 / 16 = 16, and 16 * 9 = 144. The tag therefore covers
        // 144..256 on both axes, a 112 px square.
        val sx = width / 16 * 9
        val sy = height / 16 * 9
        tag.setBounds(sx, sy, width, height)
        base.draw(canvas)
        tag.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    private fun requestPinShortcut() {
        // Runs on IO because the Glide request's get() blocks. The shortcut itself is built on
        // Main.
        GlobalScope.launch(Dispatchers.IO) {
            val mmkv = MMKV.defaultMMKV()
            val request = Glide.with(this@HSCloudGameActivity).load(
                mmkv.getString(
                    "CG_GAMEICON", ""
                )
            ).submit()
            // No icon (an empty key, no network) means no shortcut, rather than a crash.
            val iconBase = try {
                request.get()
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }
            val iconTag =
                ContextCompat.getDrawable(this@HSCloudGameActivity, R.mipmap.cloud_edge)
            var newDrawable = iconBase
            // If the cloud_edge drawable can't be loaded, the plain game icon is used.
            iconTag?.let {
                newDrawable = combineDrawables(iconBase, it)
            }
            withContext(Dispatchers.Main) {
                // The shortcut id is the CG_GAMEID value as text, so pinning the same game again
                // uses the same id.
                val b = ShortcutInfoCompat.Builder(
                    this@HSCloudGameActivity,
                    mmkv.getInt("CG_GAMEID", 0).toString()
                )
                b.setShortLabel(mmkv.getString("CG_GAMENAME", "")!!)
                b.setAlwaysBadged()
                b.setIcon(newDrawable, this@HSCloudGameActivity, false)
                val shortcutIntent = Intent(
                    this@HSCloudGameActivity,
                    jumpClass
                )
                // onCreate and initCloudGame read these extras back on relaunch. isShortcut set to
                // true also makes that activity's finish end the process.
                shortcutIntent.putExtra(BUNDLE_CLOUD_GAME_ID, mmkv.getString("CG_GAME_ID", ""))
                shortcutIntent.putExtra(BUNDLE_GAME_ID, mmkv.getInt("CG_GAMEID", 0))
                shortcutIntent.putExtra(BUNDLE_GAME_TYPE, mmkv.getInt("CG_GAMETYPE", 0))
                shortcutIntent.putExtra(BUNDLE_IS_SHORTCUT, true)
                b.setIntent(shortcutIntent, Intent.ACTION_VIEW)
                val shortcutInfo = b.build()
                Shortcut.getSingleInstance()
                    .requestPinShortcut(this@HSCloudGameActivity, shortcutInfo, action = action)
            }
        }
    }

    // Checks the launcher shortcut permission
    private fun checkLauncherPermission(): Boolean {
        return ShortcutPermission.check(this@HSCloudGameActivity) == ShortcutPermission.PERMISSION_GRANTED
    }

    /**
     * The dialog appears only when permission is not yet granted. Its button opens the system
     * settings; pinning is not retried afterwards.
     */
    private fun showPermissionDialog() {
        if (!checkLauncherPermission()) {
            val binding = DsPermissionBinding.inflate(layoutInflater)
            val dialog = CustomDialog(
                this@HSCloudGameActivity,
                binding.root,
                SizeUtils.dp2px(320f),
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            binding.btnPermission.setOnClickListener {
                Shortcut.getSingleInstance().openSetting(this@HSCloudGameActivity)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * On HarmonyOS the permission check is skipped. Without permission elsewhere, the user gets
     * the permission dialog instead.
     */
    private fun showLauncherDialog(isHarmonyOS: Boolean = false) {
        if (isHarmonyOS || checkLauncherPermission()) {
            val binding = DsCreateShortcutBinding.inflate(layoutInflater)
            val dialog = CustomDialog(
                this@HSCloudGameActivity,
                binding.root,
                SizeUtils.dp2px(320f),
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            binding.btnCreate.setOnClickListener {
                requestPinShortcut()
                dialog.dismiss()
            }
            dialog.show()
        } else {
            showPermissionDialog()
        }
    }

    override fun onError(code: Int, msg: String) {
        // The listed codes show the code and message, then close the activity. The range
        // 40011..40044 is inclusive, so 40044 closes and 40045 does not. Any other code puts the
        // message in the progress text and leaves the session open.
        if (code == 20000 || code == 30001 || code == 30010 || code in 40011..40044) {
            Toaster.show("code$code" + "msg$msg")
            finish()
        } else {
            tvProgress?.text = msg
            ToastT.error(msg)
        }
    }

    override fun onWarning(code: Int, msg: String) {
        ToastT.warning(msg)
    }

    /**
     * The GIF is loaded only while the loading visuals are still showing. The progress text is
     * reset every time, including on rotation.
     */
    private fun setBg() {
        if (ivBG != null && ivAnimation != null) {
            if (!isHide) {
                Glide.with(this).asGif().load(R.mipmap.cg_loading).into(
                    ivAnimation!!
                )
            }
        }
        tvProgress?.text =
            "加载游戏中,若长时间未进入游戏,请连续触发两次 '返回' 操作,重新进入"
    }

    /**
     * block is called only with a parsed bean. An empty response or a parse exception shows a
     * toast and never calls block, so initConfig starts nothing.
     */
    private fun getNetData(block: (STSBean?) -> Unit) {
        HttpHelper.getInstance().doGet(URL.CloudGameSTSTokenUrl) {
            if (it.isNotEmpty()) {
                try {
                    val stsBean = Gson().fromJson(it, STSBean::class.java)
                    block(stsBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastT.error("云游戏Token获取失败")
                }
            } else {
                ToastT.error("云游戏Token获取失败")
            }
        }
    }
}

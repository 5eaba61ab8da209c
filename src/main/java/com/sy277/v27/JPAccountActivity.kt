/*
 * Builds a two-page account screen in Compose, with account and security on one page and privacy
 * and permissions on the other, inside a single activity. A companion state flag, isFirst, chooses
 * which page is drawn. The composables read MutableState objects taken from AccountVM. vm.initUser
 * reloads them on every resume and on each UserInfoVo.DataBean posted over EventBus. Row taps open
 * dialogs for logout, cache clearing, nickname editing and the avatar source. A picked avatar goes
 * from onActivityResult to a cache copy, then through Luban compression and a second copy, and
 * finally to vm.uploadUserIcon.
 */
package com.sy277.v27

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.tool.utilcode.KeyboardUtils
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app.databinding.LayoutDialogNicknameEditBinding
import com.sy277.app.databinding.LayoutDialogUserPortraitPickBinding
import com.sy277.app.glide.GlideModuleConfig
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.cache.FolderUtils
import com.sy277.jp.CF3
import com.sy277.jp.C2
import com.sy277.jp.C3
import com.sy277.jp.C6
import com.sy277.jp.CE
import com.sy277.jp.CMain
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.White
import com.sy277.v22.ui.DestroyUserFragment
import com.sy277.v28.ui.AdaptTheme
import com.tencent.mmkv.MMKV
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File

/**
 * 账号与安全
 */
class JPAccountActivity : BaseJPActivity() {
    /**
     * Built once by setUserNickName on its first call, then reused on later taps, so its view and
     * button listener come from that first build.
     */
    var nickNameDialog: AlertDialog? = null
    /**
     * Also built lazily, once, by userPortraitPick. The three option listeners read this field
     * back to dismiss the sheet.
     */
    var userPortraitPickDialog: CustomDialog? = null
    /**
     * Supplies every MutableState the composables read. They remember the state objects but still
     * read their values, so changes made by the view model recompose the rows.
     */
    var vm = AccountVM()

    /**
     * Unregisters before calling super so that posts stop reaching this instance. This pairs with
     * the register call in onCreate.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus calls this with its default delivery mode, on the posting thread, for each
     * UserInfoVo.DataBean posted between register and unregister. The payload is ignored; only
     * vm.initUser is rerun.
     */
    @Subscribe
    fun onUserFresh(vo: UserInfoVo.DataBean) {
        vm.initUser()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Static handle to the running instance; finish clears it again.
        activity = this
        EventBus.getDefault().register(this)
        // isFirst lives in the companion and outlasts any instance. Forcing it to true here makes
        // a new launch open on the account page even if an earlier instance was left on the
        // privacy page.
        isFirst.value = true
        // isFirst 为 true 时显示账号与安全页, 否则显示隐私与权限页
        setContent {
            AdaptTheme {
                // Reading isFirst.value inside setContent makes the whole content recompose when
                // the flag flips. That is how the two pages swap without any navigation or new
                // activity.
                if (isFirst.value) AccountSafe() else PrivacyAndPermission()
            }
        }
    }

    /**
     * System back also ends here, because back handling is not overridden. Resetting the flag and
     * the static handle before super keeps the next launch on the account page.
     */
    override fun finish() {
        isFirst.value = true
        activity = null;
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made while another screen was on top show up on
        // return. Such screens include browser pages, the account cancellation fragment and system
        // settings.
        vm.initUser()
    }
    /**
     * 账号与安全页面
     */
    @Composable
    fun AccountSafe() {
        val user = remember { vm.user }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(CF3)
        ) {
            Box(
                modifier = Modifier
                    .background(White)
                    .fillMaxWidth()
                    .height(48.dp), contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_actionbar_back_black),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .size(48.dp)
                        .clickable { finish() }
                        .padding(14.dp),
                    contentScale = ContentScale.Inside
                )
                Text(
                    text = "账号与安全",
                    modifier = Modifier.align(Alignment.Center),
                    color = C2,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // weight(1f) gives the list all the height left after the 48dp bar and the optional
            // logout button, which pins that button to the bottom.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(CF3)
            ) {
                item { AccountSafeFirstSection() }
                item { AccountSafeSecondSection() }
            }
            /**
             * 退出登录item
             */
            if (vm.user.value != null) {
                // Shown only while vm.user holds a value, and it appears or vanishes on
                // recomposition. Padding comes before the CMain background, so the 15dp margin
                // stays CF3 and only the inner area is filled and clickable.
                Box(
                    modifier = Modifier
                        .background(CF3)
                        .padding(15.dp)
                        .fillMaxWidth()
                        .height(50.dp)
                        .background(CMain, RCS)
                        .clickable { this@JPAccountActivity.userLogout() },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "退出登录",
                        color = White,
                        fontSize = 14.sp
                    )
                }
            }
        }
        // The Unit key runs vm.init once each time AccountSafe enters composition. Switching to
        // the privacy page removes AccountSafe, and coming back re-adds it, so init runs again.
        LaunchedEffect(Unit) {
            vm.init()
        }
    }


    /**
     * 个人信息: the first section of the account page
     */
    @Composable
    fun AccountSafeFirstSection() {
        val mobile = remember { vm.mobile }
        val realNameId = remember { vm.realNameId }
        val nick = remember { vm.nick }
        val icon = remember { vm.icon }
        val iconState = remember { vm.iconState }
        SectionTitle(text = "个人信息")
        // When iconState is true, the right-hand text is empty. Otherwise the icon string itself
        // is shown as text.
        CommonItem(
            t1 = "用户头像",
            t2 = if (iconState.value) "" else icon.value,
            action = { this@JPAccountActivity.userPortraitPick() })
        ItemDivider()
        CommonItem(
            t1 = "用户昵称",
            t2 = nick.value,
            action = { this@JPAccountActivity.setUserNickName() })
        ItemDivider()
        // With a null action, CommonItem disables clicks and drops the arrow, so the phone and
        // real-name rows are display only here.
        CommonItem(t1 = "绑定手机", t2 = mobile.value, action = null)
        ItemDivider()
        CommonItem(t1 = "实名验证", t2 = realNameId.value, action = null)
        ItemDivider()
        // Sets the shared flag to false, which swaps the whole content to PrivacyAndPermission.
        CommonItem(t1 = "隐私与权限", t2 = "", action = { isFirst.value = false })
    }

    /**
     * 客户端版本: the second section of the account page
     */
    @Composable
    fun AccountSafeSecondSection() {
        val version = remember { vm.version }
        val cacheSize = remember { vm.cacheSize }
        SectionTitle(text = "客户端版本")
        CommonItem(t1 = "当前版本", t2 = version.value, action = null)
        ItemDivider()
        // Tapping only opens the confirm dialog. The size text changes only if clearCache reaches
        // vm.freshSize.
        CommonItem(
            t1 = "清理缓存", t2 = cacheSize.value,
            action = { this@JPAccountActivity.clearCache(vm) })
    }

    /**
     * 绑定手机, 实名验证 and 修改密码
     */
    @Composable
    fun AccountSafeMobileSection(mobile: MutableState<String>, realIdName: MutableState<String>) {
        SectionTitle(text = "账号安全")
        Column(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .wrapContentHeight()
                .background(White, RCS10)
        ) {
            CommonItem(t1 = "绑定手机", t2 = mobile.value, action = BindPhoneAction(this@JPAccountActivity, mobile))
            ItemDivider()
            CommonItem(t1 = "实名验证", t2 = realIdName.value, action = CertificationAction(this@JPAccountActivity))
            ItemDivider()
            CommonItem(t1 = "修改密码", t2 = "", action = PasswordModifyAction(this@JPAccountActivity, mobile))
        }
    }

    /** 切换线路: the app has one line (极速), so there is none to switch to. */
    fun AccountSafeSwitchLine(): (() -> Unit)? = null

    /**
     * Gives the same effect as the clear-cache row, as a lambda bound to whatever vm holds when it
     * runs.
     */
    fun AccountSafeClearCache(): () -> Unit = { clearCache(vm) }

    /**
     * 区域标题
     */
    @Composable
    fun SectionTitle(text: String) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 15.dp, bottom = 10.dp), contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = text,
                color = C2,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * 普通条目
     */
    @Composable
    fun CommonItem(
        t1: String,
        t2: String,
        color: Color = C6,
        other: (@Composable () -> Unit)? = null,
        action: (() -> Unit)?
    ) {
        // Example: with other null the row is 40dp tall, and with a slot it is 48dp. Clicks are
        // enabled only when action is non-null, so a null action gives neither ripple nor
        // callback.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (other == null) 40.dp else 48.dp)
                .clickable(enabled = action != null, onClick = { action?.invoke() })
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) on the title pushes the value and arrow to the right edge, so a long t2
            // takes width from the title.
            Text(
                text = t1,
                modifier = Modifier.weight(1f),
                color = C3,
                fontSize = 14.sp
            )
            // A given slot replaces t2 completely, so t2 and color are then ignored.
            if (other != null) {
                other.invoke()
            } else {
                Text(
                    text = t2,
                    color = color,
                    fontSize = 14.sp
                )
            }
            // The arrow follows the same null check as clickable, so it appears on exactly the
            // rows that respond to taps.
            if (action != null)
                Image(
                    painter = painterResource(id = R.mipmap.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(14.dp)
                )
        }
    }

    /**
     * 条目分隔线
     */
    @Composable
    fun ItemDivider() {
        // A full-width 1dp strip in CE, placed between rows as its own element rather than as a
        // border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(CE)
        )
    }

    /***
     * 隐私保护与设备权限
     */
    @Composable
    fun PrivacyAndPermission() {
        // The condition near the end reads this, so the cancellation row follows login state.
        val user = remember { vm.user }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(CF3)

        ) {
            Box(
                modifier = Modifier
                    .background(White)
                    .fillMaxWidth()
                    .height(48.dp), contentAlignment = Alignment.TopStart
            ) {
                // This back icon only sets isFirst to true, returning to the account page without
                // finishing. System back still finishes the activity.
                Image(
                    painter = painterResource(id = R.mipmap.ic_actionbar_back_black),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .size(48.dp)
                        .clickable { isFirst.value = true }
                        .padding(14.dp),
                    contentScale = ContentScale.Inside
                )
                Text(
                    text = "隐私保护与设备权限",
                    modifier = Modifier.align(Alignment.Center),
                    color = C2,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Column(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .padding(horizontal = 15.dp)
                    .wrapContentHeight()
                    .background(White, RCS10)
            ) {
                // Each agreement row passes its own integer to BrowserActivity.toService, which
                // decides the page shown for that value.
                CommonItem(t1 = "用户协议", t2 = "",
                    action = { BrowserActivity.toService(this@JPAccountActivity, 2) })
                ItemDivider()
                CommonItem(t1 = "隐私协议", t2 = "",
                    action = { BrowserActivity.toService(this@JPAccountActivity, 1) })
                ItemDivider()
                CommonItem(t1 = "第三方SDK公示", t2 = "",
                    action = { BrowserActivity.toService(this@JPAccountActivity, 4) })
                ItemDivider()
                // All three permission rows open the same app details settings page; only their
                // description text differs.
                CommonItem(t1 = "权限管理", t2 = "跳转系统权限设置页面",
                    action = { PermissionUtils.launchAppDetailsSettings() })
                ItemDivider()
                CommonItem(t1 = "相机权限", t2 = "评论,头像,客服上传拍照图片",
                    action = { PermissionUtils.launchAppDetailsSettings() })
                ItemDivider()
                CommonItem(t1 = "存储权限", t2 = "自动填写游戏账号,游戏下载",
                    action = { PermissionUtils.launchAppDetailsSettings() })
                // Cancellation is offered only while a user is loaded. The row is drawn in red and
                // opens DestroyUserFragment inside FragmentHolderActivity.
                if (user.value != null) {
                    ItemDivider()
                    CommonItem(
                        t1 = "账号注销",
                        t2 = "账户信息永久删除,请谨慎操作",
                        color = Color(0xFFFF1414),
                        action = {
                            FragmentHolderActivity.startFragmentInActivity(
                                this@JPAccountActivity,
                                DestroyUserFragment()
                            )
                        })
                }
            }
        }
    }

    /**
     * 退出登陆
     */
    private fun userLogout() {
        val activity: Activity = this
        // A two-button confirm dialog; the negative button only dismisses it.
        val dialog: AlertDialog = AlertDialog.Builder(activity)
            .setTitle(BaseApp.getS(R.string.tishi))
            .setMessage(BaseApp.getS(R.string.shifoutuichudenglu))
            .setPositiveButton(BaseApp.getS(R.string.shi)) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // The order is: dismiss, log out through UserInfoModel, set isLogOut, then finish.
                // So the flag is already true when finish resets the other companion fields.
                UserInfoModel.getInstance().logout()
                isLogOut = true
                activity.finish()
            }
            .setNegativeButton(BaseApp.getS(R.string.fou)) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            }
            .create()
        dialog.show()
    }

    /**
     * 消除缓存
     */
    internal fun clearCache(vm: AccountVM) {
        val activity: Activity = this
        val dialog: AlertDialog = AlertDialog.Builder(activity)
            .setTitle(BaseApp.getS(R.string.tishi))
            .setMessage(BaseApp.getS(R.string.shifouqingchuhuancun))
            .setPositiveButton(BaseApp.getS(R.string.shi)) { di: DialogInterface, _: Int ->
                di.dismiss()
                // Only Glide's disk cache directory is deleted. If deleteDir reports failure,
                // nothing is shown and the size is left as it was.
                if (FolderUtils.deleteDir(GlideModuleConfig.getGlideDiskCachePath(activity))) {
                    ToastT.success(BaseApp.getS(R.string.qinglihuancunchenggong))
                    // decodeBool yields false for a missing key, so the size is refreshed unless
                    // "IS_STORE_APP" has been stored as true.
                    if (!MMKV.defaultMMKV().decodeBool("IS_STORE_APP")) {
                        vm.freshSize()
                    }
                }
            }
            .setNegativeButton(BaseApp.getS(R.string.fou)) { di: DialogInterface, _: Int ->
                di.dismiss()
            }
            .create()
        dialog.show()
    }

    /**
     * 弹出昵称修改对话框
     */
    internal fun setUserNickName() {
        val activity: Activity = this
        val dialogBinding
                : LayoutDialogNicknameEditBinding = LayoutDialogNicknameEditBinding.inflate(
            LayoutInflater.from(activity)
        )
        // The dialog is created on the first call only. Later calls skip this block and show the
        // same instance.
        if (nickNameDialog == null) {
            nickNameDialog =
                AlertDialog.Builder(activity)
                    .setTitle(BaseApp.getS(R.string.qingshurunicheng))
                    .setView(dialogBinding.root)
                    .setNegativeButton(BaseApp.getS(R.string.queding)) { _: DialogInterface?, _: Int ->
                        val nickName: String =
                            dialogBinding.etNickName.text.toString().trim { it <= ' ' }
                        if (TextUtils.isEmpty(nickName)) {
                            // The field's hint doubles as the warning text. The return skips
                            // modifyNickName, so nothing is sent.
                            ToastT.warning(dialogBinding.etNickName.hint)
                            return@setNegativeButton
                        }
                        // Only a non-blank, trimmed name reaches the view model.
                        modifyNickName(nickName)
                    }.create()
        }

        KeyboardUtils.showSoftInput(activity, dialogBinding.etNickName)
        nickNameDialog?.show()
    }

    private fun modifyNickName(nickname: String) {

        // A plain pass-through; the request and its result are handled in AccountVM.
        vm.modifyNickName(nickname)

    }

    /**
     * 弹出头像选择对话框
     */
    internal fun userPortraitPick() {
        // The sheet is built once, at full width, wrapping its content height and anchored to the
        // bottom.
        if (null == userPortraitPickDialog) {
            val activity: Activity = this
            val dialogBinding: LayoutDialogUserPortraitPickBinding =
                LayoutDialogUserPortraitPickBinding.inflate(LayoutInflater.from(activity))
            userPortraitPickDialog = CustomDialog(
                activity, dialogBinding.root,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            // Each option dismisses the sheet if it is showing, before any permission prompt.
            dialogBinding.tvCancel.setOnClickListener {
                if (null != userPortraitPickDialog
                    && userPortraitPickDialog!!.isShowing
                ) {
                    userPortraitPickDialog?.dismiss()
                }
            }
            dialogBinding.tvAlbum.setOnClickListener {
                if (null != userPortraitPickDialog
                    && userPortraitPickDialog!!.isShowing
                ) {
                    userPortraitPickDialog?.dismiss()
                }
                // If storage is already granted, getImageFromGallery runs at once. Otherwise the
                // request callback calls it only when every requested permission was granted, and
                // shows a warning toast if not.
                if (PermissionUtils.isGranted(PermissionConstants.STORAGE)) {
                    getImageFromGallery()
                } else {
                    PermissionUtils.permission(PermissionConstants.STORAGE)
                        .callback { isAllGranted: Boolean, _: MutableList<String>, _: MutableList<String>, _: MutableList<String> ->
                            if (isAllGranted) {
                                getImageFromGallery()
                            } else {
                                ToastT.warning(
                                    "由于您未提供存储权限,操作取消."
                                )
                            }
                        }.request()
                }
            }
            dialogBinding.tvCamera.setOnClickListener {
                if (null != userPortraitPickDialog
                    && userPortraitPickDialog!!.isShowing
                ) {
                    userPortraitPickDialog?.dismiss()
                }
                if (PermissionUtils.isGranted(PermissionConstants.CAMERA)) {
                    getImageFromCamera()
                } else {
                    // Unlike the album option, a refused camera permission ends with no toast.
                    PermissionUtils.permission(PermissionConstants.CAMERA)
                        .callback { isAllGranted: Boolean, _: MutableList<String>, _: MutableList<String>, _: MutableList<String> ->
                            if (isAllGranted) {
                                getImageFromCamera()
                            }
                        }.request()
                }
            }
        }
        // Shows the cached sheet, whether it was just built or reused.
        userPortraitPickDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 0xff and a non-null intent are handled. Anything else
        // goes to super only.
        if (requestCode == 0xff && data != null) {
            val resultList: List<String?>? =
                data.getStringArrayListExtra("select_result")
            // Only the first path in "select_result" is used; a missing or empty list does
            // nothing.
            if (resultList != null && resultList.isNotEmpty()) {
                val localPathFile: File = File(resultList[0])
                // The picked image is copied to tmp.jpeg in the external cache, and compression
                // works on that copy, not the original. If the copy fails, the flow stops with no
                // toast.
                val targetFile: File = File(externalCacheDir, "tmp.jpeg")
                targetFile.deleteOnExit()
                if (FileUtils.copy(localPathFile, targetFile)) {
                    compressAction(targetFile)
                }
            }
        }
    }

    private fun compressAction(targetFile: File?) {
        // This null guard returns before loading is called, so no indicator is opened for a
        // missing file.
        if (targetFile == null) return
        loading(BaseApp.getS(R.string.zhengzaiyasuotupian))
        // Output is limited to JPEG, at most 720x720, with a size cap of 200 passed to setMaxSize.
        // The loading indicator shown just before is closed by the upload's answer, or here when
        // the compression or its copy fails.
        Luban.compress(this, targetFile)
            .setCompressFormat(Bitmap.CompressFormat.JPEG)
            .putGear(Luban.CUSTOM_GEAR)
            .setMaxSize(200)
            .setMaxHeight(720)
            .setMaxWidth(720)
            .launch(
                object : OnCompressListener {

                    override fun onSuccess(file: File) {
                        // The compressed output is copied to the same tmp.jpeg path the input
                        // used, and the upload gets that path. If this copy fails, only the
                        // loading indicator is closed.
                        val toFile: File = File(externalCacheDir, "tmp.jpeg")
                        toFile.deleteOnExit()
                        if (FileUtils.copy(file, toFile)) {
                            userPortraitUpload(toFile)
                        } else loadingComplete()
                    }

                    override fun onError(e: Throwable) {
                        // The indicator is closed first, then the error is logged and a toast is
                        // shown.
                        loadingComplete()
                        e.printStackTrace()
                        ToastT.error("压缩失败")
                    }

                    // Nothing to do here, because the loading indicator was shown before launch.
                    override fun onStart() {}
                })
    }

    private fun userPortraitUpload(localPathFile: File) {

        // Hands the compressed file, together with this activity, to vm.uploadUserIcon.
        vm.uploadUserIcon(localPathFile, this)
    }


    companion object {

        /**
         * Non-null from onCreate until finish; finish sets it back to null.
         */
        var activity: JPAccountActivity? = null

        /**
         * Within this class it is set to true only in the logout confirm path and is never reset
         * to false.
         */
        var isLogOut = false

        /**
         * Compose state shared by all instances: true draws AccountSafe and false draws
         * PrivacyAndPermission. Here it is set to true by onCreate, finish and the privacy page's
         * back icon, and to false only by the 隐私与权限 row.
         */
        val isFirst = mutableStateOf(true)

    }
}

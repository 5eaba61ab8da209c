/*
 * Starts, resumes or launches game downloads through DlManager, gated by login state, the storage
 * permission, network type and whether the package is installed. The clickDownload variants run
 * the checks and hand off to ready, which opens an installed app, creates a task keyed by game id,
 * or rebinds and acts on an existing task. is5GCanDownload is shared state: init loads it from
 * MMKV, and the cellular dialog sets it. resumeState turns install and task state into a button
 * label.
 */
package com.sy277.v24

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.TextView
import com.welnora.dl.core.DlManager
import com.welnora.dl.intel.DlListener
import com.welnora.dl.model.DlTask
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.hjq.toast.Toaster
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.v27.external.MiuiInstallDialog
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object OneKeyDownloadHelper {

	/**
	 * Holders keyed by game id; addDl with an existing id replaces the entry, and only clear
	 * removes entries.
	 */
	private val map: HashMap<Int, HolderDL> = HashMap()

	fun getDL(gameId: Int): HolderDL? = map[gameId]

	fun clear() {
		map.clear()
	}

	fun addDl(gameId: Int, dl: HolderDL) {
		map[gameId] = dl
	}

	/**
	 * A null context does nothing. Games with game_type 3 skip downloading: logged-in users get
	 * BrowserActivity, others the login screen. Other games pass the MIUI install dialog, the
	 * storage permission, a login gate controlled by the MMKV flag unlogin_download_open (default
	 * true), then a network check: WiFi or is5GCanDownload calls ready, otherwise the cellular
	 * dialog is shown on the main thread.
	 */
	fun clickDownload(c: Context?, vo: GameInfoVo?, dl: DlListener) {
		if (c == null) return

		GlobalScope.launch(Dispatchers.IO) {
			vo?.let {
				if (it.game_type == 3) {
					if (UserInfoModel.getInstance().isLogined) {
						BrowserActivity.newInstance(c as Activity, it.game_download_url, true, it.gamename_a, it.gameid.toString())
					} else {
						GlobalScope.launch(Dispatchers.Main) {
							FragmentHolderActivity.startFragmentInActivity(c, LoginFragment.newObj())
						}
					}
					return@let
				}

				MiuiInstallDialog().showDlg(c) {
					PermissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, {
						if (MMKV.defaultMMKV().decodeBool("unlogin_download_open", true) && !UserInfoModel.getInstance().isLogined) {
							CoroutineScope(Dispatchers.Main)
							FragmentHolderActivity.startFragmentInActivity(c, LoginFragment.newObj())
							return@check
						}

						GlobalScope.launch(Dispatchers.IO) {
							if (NetworkUtils.isWifiAvailable() || is5GCanDownload) {
								ready(it, dl)
							} else {
								GlobalScope.launch(Dispatchers.Main) { showNetworkDownloadDialog(c, vo, dl) }
							}
						}
					}, { Toaster.showLong("权限被拒绝,无法保存游戏安装包") })
				}
			}
		}
	}

	/**
	 * Silent variant: each failing check just returns, with no login screen, network dialog or
	 * denial toast, and ready gets isCanPause false so an existing task is left alone.
	 */
	fun clickDownload1(c: Context?, vo: GameInfoVo?, dl: DlListener) {
		if (c == null) return

		GlobalScope.launch(Dispatchers.IO) {
			vo?.let {
				if (it.game_type == 3) {
					return@let
				}

				MiuiInstallDialog().showDlg(c) {
					PermissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, {
						if (MMKV.defaultMMKV().decodeBool("unlogin_download_open", true) && !UserInfoModel.getInstance().isLogined) {
							return@check
						}

						GlobalScope.launch(Dispatchers.IO) {
							if (NetworkUtils.isWifiAvailable() || is5GCanDownload) {
								ready(it, dl, false)
							}
						}
					}, {})
				}
			}
		}
	}

	/**
	 * Listener for the game id that ignores every notification, for downloads with no UI watching
	 * progress.
	 */
	private fun createDownloadListener(gameId: Int) = object : DlListener(gameId.toLong()) {
		override fun onNotify(task: DlTask, error: String?) {
			// Intentionally empty: progress updates are not handled here
		}
	}

	/**
	 * Only logged-in users get a task, and an installed package ends the flow; with vo null no new
	 * task is created.
	 */
	fun clickDownload(url: String, gid: Int, pkgn: String?, vo: GameInfoVo?) {
		PermissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE, {
			GlobalScope.launch(Dispatchers.IO) {
				if (!UserInfoModel.getInstance().isLogined) return@launch
				if (checkInstalled(gid, pkgn)) return@launch

				val listener = createDownloadListener(gid)

				// An existing task is resumed with the new listener instead of being recreated.
				val task = DlManager.getTask(gid.toLong())
				if (task == null) {
					if (!checkInstalled(gid, pkgn)) {
						vo?.let {
							DlManager.newTask(listener, gid.toLong(), it.game_download_url, it.game_type, it.gamename_a,
									it.gamename_b, it.genre_str, it.client_package_name, it.gameicon)
							Toaster.show("开始下载")
						}
					}
				} else {
					DlManager.bindListener(gid.toLong(), listener)
					DlManager.action(gid.toLong())
					Toaster.show("继续下载")
				}
			}
		}, {
			Toaster.showLong("权限被拒绝,无法保存游戏安装包")
		})
	}

	/**
	 * Example: pkgn null and no stored name for gameId gives false without asking the system; a
	 * non-empty pkgn skips the database.
	 */
	fun checkInstalled(gameId: Int, pkgn: String?): Boolean {
		if (pkgn.isNullOrEmpty()) {
			val pkgName = ApkDBHelper.getInstance().getPackageName(gameId)
			if (!pkgName.isNullOrEmpty()) {
				return AppUtils.isAppInstalled(pkgName)
			}
			return false
		}
		return AppUtils.isAppInstalled(pkgn)
	}

	/** The name checkInstalled finds the game under: the given one, else the one stored in ApkDBHelper. */
	private fun installedName(gameId: Int, pkgn: String?): String? =
		if (pkgn.isNullOrEmpty()) ApkDBHelper.getInstance().getPackageName(gameId) else pkgn

	/**
	 * Off-WiFi download permission; false until init reads DOWNLOAD_ON_5G or the user picks either
	 * continue option in the cellular dialog.
	 */
	var is5GCanDownload = false

	fun init() {
		is5GCanDownload = MMKV.defaultMMKV().getBoolean("DOWNLOAD_ON_5G", false)
	}


	/**
	 * Returns early when the game has no download url. For an existing task, isCanPause false
	 * skips both rebinding and action.
	 */
	fun ready(vo: GameInfoVo, dl: DlListener, isCanPause: Boolean = true) {
		GlobalScope.launch(Dispatchers.IO) {
			vo.gameid.let {
				val url = vo.game_download_url ?: return@launch
				// An installed package is launched rather than downloaded again.
				if (checkInstalled(it, vo.client_package_name)) {
					AppUtils.launchApp(installedName(it, vo.client_package_name))
					return@launch
				}

				val task = DlManager.getTask(it.toLong())
				if (task == null) {
					if (checkInstalled(it, vo.client_package_name)) {
						AppUtils.launchApp(installedName(it, vo.client_package_name))
					} else {
						DlManager.newTask(dl, it.toLong(), url, vo.game_type, vo.gamename_a,
								vo.gamename_b, vo.genre_str, vo.client_package_name, vo.gameicon)
						Toaster.show("开始下载 : ${vo.gamename_a ?: ""}")
					}
				} else {
					if (isCanPause) {
						DlManager.bindListener(it.toLong(), dl)
						DlManager.action(task.id)
					}
				}
			}
		}
	}

	/**
	 * Labels are set on the calling thread. Type-3 games and installed packages get the play
	 * label; otherwise state 3 gives the continue label, 5 the install label, and no task or any
	 * other state the download label. dl is bound only when a task exists. Ids of zero or below
	 * leave the text unchanged.
	 */
	fun resumeState(tv: TextView?, vo: GameInfoVo, dl: DlListener) {
		if (tv == null) return
		val gameId = vo.gameid

		if (vo.game_type == 3) {
			tv.text = "开始玩"
			return
		}

		if (gameId > 0) {
			if (checkInstalled(gameId, vo.client_package_name)) {
				tv.text = "开始玩"
			} else {
				tv.text = DlManager.getTask(gameId.toLong())?.let { t ->
					DlManager.bindListener(gameId.toLong(), dl)
					when (t.state) {
						3 -> "继续"
						5 -> "安装"
						else -> "下载"
					}
				} ?: "下载"
			}
			GlobalScope.launch(Dispatchers.IO) { refreshGameDownload(gameId, vo) }
		}
	}

	/**
	 * Not cancelable, so a button must be pressed: positive only dismisses, both others set
	 * is5GCanDownload and retry ready, and neutral also persists DOWNLOAD_ON_5G for init.
	 */
	private fun showNetworkDownloadDialog(c: Context?, vo: GameInfoVo?, dl: DlListener) {
		c?.apply {
			AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("检测到您当前设备为非WiFi环境,如果继续下载可能会消耗大量的蜂窝数据,会导致额外的网络数据费用,请谨慎选择.\n\t" +
							"取消下载 : 仅使用WiFi下载\n\t" +
							"继续下载 : 关闭App之前允许使用蜂窝数据网络下载\n\t" +
							"不再提醒 : 永久允许使用蜂窝数据网络下载")
					.setPositiveButton("取消下载") { di, _ -> di.dismiss() }
					.setNegativeButton("继续下载") { di, _ ->
						di.dismiss()
						is5GCanDownload = true

						vo?.apply { ready(this, dl) }
					}.setNeutralButton("不再提醒") { di, _ ->
						di.dismiss()
						is5GCanDownload = true
						MMKV.defaultMMKV().encode("DOWNLOAD_ON_5G", true)

						vo?.apply { ready(this, dl) }
					}.create().apply {
						setCancelable(false)
						setCanceledOnTouchOutside(false)
						show()
					}
		}
	}

	/**
	 * Counterpart to the bindListener calls in ready, resumeState and the url-based clickDownload.
	 */
	fun detach(gameId: Int) {
		DlManager.unBind(gameId.toLong())
	}
}

/*
 * Starts a cloud game after a chain of checks, where each check runs the next step only when it
 * passes. The user must be logged in, must have real-name certification and must not be a minor.
 * The game's orientation must also be known. A failed check opens login, opens certification or
 * shows a dialog, and the chain stops there. Orientation is read from the MMKV key
 * "CG_GAMEDETAIL_<id>". When that key is missing, it is fetched from the server and cached. The
 * result picks the landscape or portrait activity. Each jump2play first stores the game id under
 * "CG_GAME_ID".
 */
package com.sy277.v30.cloud.model

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.mvvm.http.HttpHelper
import com.sy277.app.BaseApp
import com.sy277.app.config.URL
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.core.view.user.CertificationFragment
import com.sy277.app.db.table.hisotry.HistoryDbHelper
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.v28.model.CloudGameDetailResultGameInfo
import com.sy277.v28.ui.ChildCertificationDialog
import com.sy277.v28.ui.CloudGameLandscapeActivity
import com.sy277.v28.ui.CloudGamePortraitActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CloudGameHelper {

    fun jump2play(context: Context, gameInfo: TablePlaqueVo.GameItemVo) {
        val gameId = gameInfo.game_cloud_code_4 ?: ""
        // The id is saved before any check, so it is written even when the chain stops at login or
        // certification.
        MMKV.defaultMMKV().encode("CG_GAME_ID", gameId)
        checkLogin(context) {
            checkRealCertification(context) {
                checkOrientation(gameId) {
                    // Temporary game data is cached with the resolved orientation before the
                    // activity starts.
                    gameInfo.cacheTempCloudGameData(it)
                    if (it) {
                        CloudGameLandscapeActivity.startGame(context)
                    } else {
                        CloudGamePortraitActivity.startGame(context)
                    }
                }
            }
        }
    }

    fun jump2play(context: Context, gameInfo: GameInfoVo) {
        val gameId = gameInfo.game_cloud_code_4
        MMKV.defaultMMKV().encode("CG_GAME_ID", gameId)
        checkLogin(context) {
            checkRealCertification(context) {
                checkOrientation(gameId) {
                    add2history(gameInfo, it)
                    if (it) {
                        CloudGameLandscapeActivity.startGame(context)
                    } else {
                        CloudGamePortraitActivity.startGame(context)
                    }
                }
            }
        }
    }

    fun jump2play(context: Context, gameInfo: HistoryCloudGameVo) {
        val gameId = gameInfo.hsId
        MMKV.defaultMMKV().encode("CG_GAME_ID", gameId)
        checkLogin(context) {
            // The history update runs on GlobalScope without being awaited, so the game launch
            // does not wait for it; a missing user id falls back to 0.
            GlobalScope.launch {
                HistoryDbHelper().update(UserInfoModel.getInstance()?.userInfo?.uid ?: 0, gameId)
            }
            checkRealCertification(context) {
                checkOrientation(gameId) {
                    if (it) {
                        CloudGameLandscapeActivity.startGame(context)
                    } else {
                        CloudGamePortraitActivity.startGame(context)
                    }
                }
            }
        }
    }

    /**
     * 检查是否登陆
     */
    fun checkLogin(context: Context, cb: () -> Unit) {
        if (UserInfoModel.getInstance().isLogined) {
            cb()
        } else {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * 检查实名认证
     */
    fun checkRealCertification(context: Context, cb: () -> Unit) {
        if (UserInfoModel.getInstance().hasRealNameCertificate()) {
            // A minor only sees the dialog, whose callback is empty, so the game is never started.
            if (UserInfoModel.getInstance().isChild()) {
                ChildCertificationDialog().showDialog(context) {}
            } else {
                cb()
            }
        } else {
            // Without certification, the certification screen opens and the callback is not run.
            FragmentHolderActivity.startFragmentInActivity(
                context,
                CertificationFragment.newInstance(BaseApp.getS(com.sy277.app.R.string.string_certification_tip_2))
            )
        }
    }

    /**
     * 检查横竖屏
     */
    fun checkOrientation(id: String, cb: (isLandscape: Boolean) -> Unit) {
        val kv = MMKV.defaultMMKV()
        val key = "CG_GAMEDETAIL_${id}"
        // containsKey separates "never fetched" from a cached false, so the default of true here
        // only matters if decoding fails.
        if (kv.containsKey(key)) {
            val isLandscape = kv.decodeBool(key, true)
            cb(isLandscape)
        } else {
            // The callback then runs from inside the HTTP response handler, not before this method
            // returns.
            getCloudGameInfo(id, cb)
        }
    }

    /**
     * 获取云游戏详情
     */
    fun getCloudGameInfo(id: String, cb: (isLandscape: Boolean) -> Unit) {
        try {
            HttpHelper.getInstance()
                .doGet("${URL.CloudGameInfoUrl}$id") { res: String ->
                    if (res.isNotEmpty()) {
                        val data =
                            Gson().fromJson(res, CloudGameDetailResultGameInfo::class.java)
                        // Only "portrait" and "landscape" are cached; a null body, a null field or
                        // any other value falls back without caching.
                        when (data?.game_rotation) {
                            "portrait" -> {
                                MMKV.defaultMMKV()
                                    .putBoolean("CG_GAMEDETAIL_${id}", false)
                                cb(false)
                            }
                            "landscape" -> {
                                MMKV.defaultMMKV()
                                    .putBoolean("CG_GAMEDETAIL_${id}", true)
                                cb(true)
                            }
                            else -> {
                                onCacheOrientation(id, cb)
                            }
                        }
                    } else {
                        onCacheOrientation(id, cb)
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastT.error("云游戏数据解析失败")
            onCacheOrientation(id, cb)
        }
    }

    /**
     * With no cached value this yields true, so the game opens in landscape. For example, after an
     * unknown rotation value on the first fetch, the fallback chooses landscape.
     */
    private fun onCacheOrientation(id: String, cb: (isLandscape: Boolean) -> Unit) {
        cb(
            MMKV.defaultMMKV().getBoolean("CG_GAMEDETAIL_${id}", true)
        )
    }

    fun add2history(infoVo: GameInfoVo, isLandscape: Boolean) {
        infoVo.cacheTempCloudGameData(isLandscape)
    }
}

/*
 * A manual test view model that drives the HTTP helper and the version-update dialog, reporting
 * results through toasts, stdout and callbacks. It can download a bitmap into a cache file, send a
 * GET, and send a POST whose parsed version data is kept in vdb. update and forceUpdate need that
 * POST to have succeeded first; otherwise they only show a toast. Both build a new DataBean with a
 * fixed vercode, download URL and force flag, and copy only updateContent from vdb.
 */
package com.sy277.app.core.view.test

import android.graphics.Bitmap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.mvvm.base.AbsViewModel
import com.mvvm.http.HttpHelper
import com.sy277.app.BaseApp
import com.sy277.app.core.data.model.version.VersionVo
import com.sy277.app.core.data.repository.kefu.TestRepository
import com.sy277.app.core.dialog.VersionDialogHelper
import com.sy277.app.utils.AppManager
import android.content.Context
import java.io.File
import java.util.TreeMap

class TestVM : AbsViewModel<TestRepository>(BaseApp.mInstance) {


    /**
     * Each call writes a new file in externalCacheDir, because the name includes the current
     * millis. cb runs only when the bitmap is non-null; on failure the caller gets a toast and no
     * callback.
     */
    fun bitmap(cb: (Bitmap) -> Unit) {
        HttpHelper.getInstance().downloadBitmap(
            "https://image.baidu.com/search/down?tn=download&word=download&ie=utf8&fr=detail&url=https%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fnews%2F62f9975636e31d6f44e3178ad89397d5.png&thumburl=https%3A%2F%2Fimg2.baidu.com%2Fit%2Fu%3D3713296121%2C1437747829%26fm%3D253%26fmt%3Dauto%26app%3D120%26f%3DJPEG%3Fw%3D1422%26h%3D800",
            File(BaseApp.instance().externalCacheDir, "4k_wallpaper_${System.currentTimeMillis()}.bitmap")
        ) {
            if (it != null) {
                cb.invoke(it)
            } else {
                Toaster.show("下载失败")
            }
        }
    }

    //测试GET请求
    fun doGET() {
        HttpHelper.getInstance().doGet("https://www.baidu.com") {
            // An empty body counts as failure, so an empty but successful response cannot be told
            // apart from an error.
            if (it.isNotEmpty()) {
                Toaster.show("请求成功,请查看日志.")
                println(it)
            } else {
                Toaster.show("请求失败")
            }
        }
    }

    //测试POST请求
    fun doPOST() {
        // TreeMap keeps the keys sorted, so "aeskey_token" iterates before "data" whatever order
        // they are put in.
        val params: MutableMap<String, String> = TreeMap()
        params["data"] =
            "RzVnSHQvOVlXUkVPNURPNXdvd09kbTAvRHQ2M1BxT2pzbkVYdnlIKy9RTEloY0RCVEFrMzZYb1JvL2RpRWRGNmd1NUcxa1p4dUFLUGFpUERhR3ArV0JWVEhDbm43T1NjYnpFVEw0WDVycm9heFFlNHY0SkdRQjc0ZjQ4dTI4NDVPNFpCRkY0SXM2dTJQNHlhSjVRVjFmdUc1Nno2ZVNFQ0xrMXFtL2hUNnJKblIzQXJGWnRzRkRMc3hqUCtrenJzRTFVY0o2UUZCRjhxTHlPbGluNG13VkE1MzZtbFJkS25xRFpJRndSeVgwRVNnc0lwZjczQ2tiUW8wZzVUYlVUbTFjUjJ2Y2h6ZlQ3ZU1WQk1Td25SZTZQU1NpS3BwVms1UThUMHJOZ1FkN3M5a0hKc0M5T3JrR1dEbjlRZ3BMQ1hGems3SXN5anRkZVRxRDdRQVphdThNVmg1Y3dSSFdjQXpLK0htL2FVbDh6ajhCMzdyR3VmaWFaQVpERDdET0k4TnVHc3BzTk54RW0yRmZuTzliZkVYSWsvR3BPNE82bW5tVWYrWFg0dUF4WmhNNjBlUVFYR3ozWVBTVDJFd013MjJSUStPMVRNeExoUFVZLzBKemh2N0UxVVV3NUQ5WG9pZ0IraCtsVW5PeVBKNmUzWmRHZnpiZzNwRENtdVMzVS9XVGFtQnRGcUd2UEZDR0tkVVZlVyt5QjI5a01mSlJmL3dncy8wcHZUekRZN3I4S3ZOMm4xZkNRY2ZJWmVzWjArdDZzenpEZGlnVTRDbFExRDJRQTFFUXU5dzZPNzRKbDhKWGlULzFFMnhuQlU3K2JiSVM4SEMyNWRXaUk3aExkUUV2ZUg2VGtRb3oxdjVlcGlwVFoxaTdpRjFrU3h1MEo4YVJ2ZjlFaE1kaEplZzRMeGNPcEhRWTZqdlB2QmtFdWpUWHhYMzc1Ni93cm14emdCaWg5QjhnPT0="
        params["aeskey_token"] =
            "TXlzOWE2TllCakxUZVhNVllUdDNVTTQvNXRiUWFrUTg4TFFON2h1NFR2c3BJeWdqQkVvalJ0MUZuR29WM2F0WnlVQlFtTU9XQytFakpxREFOVTVJQ2p6SWRTTzFnSm55T2ZFc3BYSWZmMkpZSXp6TjAyV0NObkxzcGtscU9rVlN5NWNQVk41cDU0ZzN0SG1mYUlzS1JjWUJvYmVaRFhGbnhPU0ZoREhaZ29nMUUwTjRIZGk2eHl3amtlUXFkU0ZydmswMjh4RGlZaVlhazRuTEE5UWIxc20xa1JSSHl5NmN6czZ5MUlhTmFLZXlVWENXYXAydEo2cWlOOWxFdXMrc0Y4ZWVsbU5pdks3a1BncWQ2blF1N20zTW9VTitHeDlIWHpKR3pNbCt4NEQ3L0Z1NWNSVnlTdkU4dUJoWmpRRW14ajJNN1hXZVgzdy9CdkhCQjhsczlRPT0="
        HttpHelper.getInstance()
            .doPost("https://appapi.app-vendor.example/index.php/App/index?api=get_version", params) {
                if (it.isNotEmpty()) {
                    Toaster.show("更新接口,请求成功")
                    println(it)
                    val vo = Gson().fromJson<VersionVo?>(
                        it,
                        object : TypeToken<VersionVo?>() {}.type
                    )
                    // If vo is null or its state is not OK, the toast shows the server msg or
                    // "error null", and vdb keeps any value from an earlier call.
                    if (vo?.isStateOK() == true) {
                        vo.data?.let {
                            // This is the only assignment of vdb; each later successful POST with
                            // non-null data overwrites it.
                            vdb = it
                            println("version data is init")
                        } ?: kotlin.run {
                            println("version data is null")
                        }
                    } else {
                        Toaster.show(vo?.msg ?: "error null")
                    }
                } else {
                    Toaster.show("更新接口,请求失败")
                }
            }
    }

    /**
     * Reading vdb before the POST has set it throws, which is why update and forceUpdate check
     * isInitialized first.
     */
    lateinit var vdb: VersionVo.DataBean

    fun update(c: Context) {
        if (::vdb.isInitialized) {
            println("okay")
            // The onActiveQuit callback exits the whole app through AppManager.
            val helper = VersionDialogHelper(c, onActiveQuit = {
                AppManager.getInstance().AppExit()
            })
            // A fresh bean is used instead of vdb, so vercode 100 and this download URL apply
            // whatever the server returned.
            val bean = VersionVo.DataBean()
            bean.vercode = 100
            bean.appdir =
                "https://app.app-vendor.example/index.php/Rmiddle/down_ra/?appid=1&tgid=ea0000001&type=1"
            // isforce 0 with downloadAndShowDialog is the optional path; forceUpdate uses isforce
            // 1, calls showVersion, and builds the helper without onActiveQuit.
            bean.isforce = 0
            bean.updateContent = vdb.updateContent
            helper.downloadAndShowDialog(bean)
            println("okay finish")
        } else {
            Toaster.show("请先执行 POST .调用接口.")
        }
    }


    fun forceUpdate(c: Context) {
        if (::vdb.isInitialized) {
            println("okay")
            val helper = VersionDialogHelper(c)
            val bean = VersionVo.DataBean()
            bean.vercode = 100
            bean.appdir =
                "https://app.app-vendor.example/index.php/Rmiddle/down_ra/?appid=1&tgid=ea0000001&type=1"
            bean.isforce = 1
            bean.updateContent = vdb.updateContent
            helper.showVersion(bean)
            println("okay finish")
        } else {
            Toaster.show("请先执行 POST .调用接口.")
        }
    }
}

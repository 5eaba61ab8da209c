package com.sy277.v27.external

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * On MIUI, whose installer asks again before it installs a downloaded package, says so before a
 * download starts; elsewhere the download goes on at once.
 */
class MiuiInstallDialog {

    fun showDlg(c: Context, onContinue: () -> Unit) {
        // Only the manufacturer is checked.
        if (!Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) {
            // Here onContinue runs at once, on the caller's thread.
            onContinue()
            return
        }
        // Posted to the main looper, so showDlg may be called from any thread. onContinue then
        // runs on the main thread, and only after "继续下载"; "取消" never calls it.
        Handler(Looper.getMainLooper()).post {
            AlertDialog.Builder(c)
                .setTitle("温馨提示")
                .setMessage("MIUI系统安装游戏时会再次确认,请在安装界面选择\"继续安装\"")
                .setPositiveButton("继续下载") { d, _ ->
                    d.dismiss()
                    onContinue()
                }
                .setNegativeButton("取消") { d, _ -> d.dismiss() }
                .show()
        }
    }
}

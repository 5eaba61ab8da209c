/*
 * Shows a feedback dialog for a game. When Send is tapped, it builds a plain-text report from the
 * user's uid and username, one line per checked problem, optional free-text fields and device
 * details, then passes the report to RobotApi.sendMessage. At most one report per game is sent
 * each calendar day, tracked by a timestamp in MMKV; the thank-you toast and the dismissal happen
 * either way.
 */
package com.sy277.v27.external

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CompoundButton
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgGameFeedbackBinding
import com.sy277.app.model.UserInfoModel
import com.tencent.mmkv.MMKV
import java.util.Locale

class FeedbackDialog {
    fun showDlg(a: Activity, g: GameInfoVo) {
        val binding = DlgGameFeedbackBinding.inflate(a.layoutInflater, null, false)
        // Width is 320pt converted to pixels by AdaptScreenUtils; height wraps the content.
        val dialog = CustomDialog(
            a,
            binding.root,
            AdaptScreenUtils.pt2Px(320f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER,
            R.style.common_dialog
        )
        dialog.show()
        binding.btnSend.setOnClickListener {
            val sbd = StringBuilder()
            UserInfoModel.getInstance().userInfo?.let {
                sbd.append("uid : ${it.uid}\n")
                sbd.append("username : ${it.username}\n")
            }
            // Adds the text as its own line only when that button is checked.
            fun appendIfChecked(button:CompoundButton,text:String){
                if (button.isChecked){
                    sbd.append("$text\n")
                }
            }
            appendIfChecked(binding.rb1,"游戏无法下载")
            appendIfChecked(binding.rb2,"游戏无法安装")
            appendIfChecked(binding.rb3,"游戏无法正常进入")
            appendIfChecked(binding.rb4,"游戏无法登录")
            appendIfChecked(binding.rb5,"游戏内无法更新")
            appendIfChecked(binding.rb6,"游戏网络连接不稳定")
            appendIfChecked(binding.rb7,"游戏内存在bug")
            // With rb8 checked, the other-problem text is required: if it is empty, an error toast
            // appears and the click returns before anything is stored or sent, so the dialog stays
            // open.
            if (binding.rb8.isChecked) {
                val editable = binding.etOther.text ?: ""
                if (editable.isNotEmpty()) {
                    sbd.append("其它问题 : ").append("$editable\n")
                } else {
                    ToastT.error("请填写其它问题")
                    return@setOnClickListener
                }
            }
            val editable = binding.etArea.text ?: ""
            if (editable.isNotEmpty()) {
                sbd.append("地区 : ").append("$editable\n")
            }
            val net = binding.etNet.text ?: ""
            if (net.isNotEmpty()) {
                sbd.append("网络运营商 : ").append("$net\n")
            }
            val manufacturer = "${Build.MANUFACTURER}-${Build.BRAND}-${Build.MODEL}"
            sbd.append("设备 : ").append(manufacturer).append("\n")
                .append("设备系统版本号 : ").append(Build.VERSION.RELEASE).append("\n")
                .append("设备系统语言 : ").append(Locale.getDefault().displayName)
            val sdStr = sbd.toString()
            val kv = MMKV.defaultMMKV()
            // only one report per game is sent each day
            val key = "game_feedback_${g.gameid}"
            // A missing key reads as 0, which is not today, so the first report for a game is
            // sent.
            val isFeedbackToday = TimeUtils.isToday(kv.getLong(key, 0))
            if (!isFeedbackToday) {
                // The timestamp is saved before the send is launched, so a failed request still
                // blocks further reports for this game until the next day.
                kv.putLong(key, System.currentTimeMillis())
                RobotApi.sendMessage(g.gamename,g.gameid, sdStr)
            }
            ToastT.success("感谢您的反馈.我们会尽快解决.")
            dialog.dismiss()
        }
    }
}

/*
 * Lets the user write a comment on a game and send it. The game id and name come from
 * newInstance's arguments, the text from the edit field, and the view model posts it. On a reply
 * whose state is OK, the fragment hands RESULT_OK back and closes; otherwise it shows the reply's
 * message.
 */
package com.sy277.app.core.view.community.comment

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.game.GameViewModel

/**
 * Writes a comment on a game: posts it and hands RESULT_OK back to the page that opened it.
 */
class WriteCommentsFragment : BaseFragment<GameViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(gameid: String, gameName: String?): WriteCommentsFragment =
            WriteCommentsFragment().apply {
                arguments = Bundle().apply {
                    putString("gameid", gameid)
                    putString("gamename", gameName)
                }
            }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_write_comment

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        // Without a game name, the title falls back to the R.string.xiepinglun text.
        initActionBackBarAndTitle(arguments?.getString("gamename") ?: getS(R.string.xiepinglun), true)
        val et = getRootView().findViewById<EditText>(R.id.et_content)
        getRootView().findViewById<android.view.View>(R.id.tv_send).setOnClickListener {
            // Trimmed, so a comment of spaces only counts as empty and is not sent.
            val content = et.text.toString().trim()
            if (content.isEmpty()) {
                ToastT.warning(getS(R.string.qingshurupinglun))
                return@setOnClickListener
            }
            // A missing gameid is sent as an empty string.
            mViewModel?.addComment(arguments?.getString("gameid") ?: "", content, object : OnBaseCallback<BaseVo>() {
                override fun onSuccess(data: BaseVo?) {
                    if (data?.isStateOK == true) {
                        // The result is set before pop, so the opener receives it when this
                        // fragment closes.
                        setFragmentResult(Activity.RESULT_OK, null)
                        pop()
                    } else {
                        // A null reply from a failed call gives a null message, which ToastT
                        // skips, so nothing is shown.
                        ToastT.error(data?.msg)
                    }
                }
            })
        }
    }
}

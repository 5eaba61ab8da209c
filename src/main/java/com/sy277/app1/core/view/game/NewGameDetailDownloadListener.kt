/*
 * Mirrors a download task's progress on the detail fragment's cdgb button. For a non-error state,
 * the text is set in layers: first a default label, then a percentage with progress when total
 * exceeds 1 or a start label otherwise, and finally an override for states 3 and 5. State 4
 * instead shows the retrying label and prints the error.
 */
package com.sy277.app1.core.view.game

import com.welnora.dl.intel.DlListener
import com.welnora.dl.model.DlTask
import com.sy277.app.R

class NewGameDetailDownloadListener(gameId: Long, private val fragment: NewGameDetailInfoFragment) :
    DlListener(gameId) {
    override fun onNotify(task: DlTask, error: String?) {
        // 状态 4 表示下载出错
        if (task.state != 4) {
            fragment.vb.cdgb.setText(fragment.getS(R.string.download3))
            if (task.total > 1) {
                fragment.vb.cdgb.setText("已下载${task.percent}%")
                // The percent string is parsed as a float and truncated, so "42.7" gives 42 and an
                // unparsable value gives 0.
                fragment.vb.cdgb.setProgress(task.percent.toFloatOrNull()?.toInt() ?: 0)

            } else {
                fragment.vb.cdgb.setText(fragment.getS(R.string.download0))
            }
            when (task.state) {
                3 -> {
                    fragment.vb.cdgb.setText(fragment.getS(R.string.jixuxiazai))
                }

                4 -> {
                    fragment.vb.cdgb.setText(fragment.getS(R.string.chongshizhong))
                }

                5 -> {
                    fragment.vb.cdgb.setText(fragment.getS(R.string.yiwancheng))
                }

                else -> {}
            }
        } else {
            fragment.vb.cdgb.setText(fragment.getS(R.string.chongshizhong))
            println("下载错误 : ${error ?: "null"}")
        }
    }
}

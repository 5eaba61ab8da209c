/*
 * Lists the current download tasks from DlManager, showing an empty-data row when there are none,
 * and toggles a manage mode from a text button in the title bar. The list is reloaded from
 * DlManager only in initView and after deleteItem; onResume and becoming visible again just rebind
 * the items already held. isManager sits in the companion, so it is shared by every instance, and
 * initView resets it each time the screen is built. Leaving through pop unbinds all DlManager
 * bindings first.
 */
package com.sy277.app.core.view.game

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnora.dl.core.DlManager
import com.welnora.dl.model.DlMeta
import com.blankj.utilcode.util.ScreenUtils
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.view.game.holder.GameDownloadItemHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.notify.DownloadNotifyManager
import com.sy277.jp.ext.toast

class GameDownloadManagerFragment : BaseListFragment<DownloadVM>() {

    companion object {
        /**
         * Static, so it outlives a single fragment; the reset in initView keeps a new screen from
         * starting in manage mode.
         */
        var isManager = false
    }

    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(DlMeta::class.java, GameDownloadItemHolder(_mActivity))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    override fun getTitleRightView(): View? {
        // Sizes are dp values scaled by density: at density 3.0 the padding is 24 px per side, the
        // height 72 px and the right margin 18 px.
        val screenDensity = ScreenUtils.getScreenDensity()
        val view = TextView(_mActivity)
        view.text = getS(R.string.guanli)
        val paddingHorizontal = (screenDensity * 8).toInt()
        view.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        view.textSize = 14f
        view.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_1b1b1b))

        val height = (24 * screenDensity).toInt()
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            height
        )
        params.gravity = Gravity.CENTER_VERTICAL
        params.setMargins(
            0,
            0,
            (6 * screenDensity).toInt(),
            0
        )
        view.layoutParams = params

        view.setOnClickListener {
            // Flips the shared flag, swaps the label to match, and rebinds the existing rows
            // without reloading from DlManager.
            isManager = !isManager
            view.text = getS(if (isManager) R.string.quxiao else R.string.guanli)
            notifyData()
        }

        return view
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        isManager = false
        initActionBackBarAndTitle(R.string.wodexiazai)
        setLoadingMoreEnabled(false)
        setPullRefreshEnabled(false)
        refreshDownloadList()
    }

    override fun onResume() {
        super.onResume()
        notifyData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            notifyData()
        }
    }

    private fun refreshDownloadList() {
        val allGameMeta = DlManager.getAllGameMeta()
        // Clearing first makes a reload replace the list rather than append to it; an empty result
        // adds a single EmptyDataVo, which the adapter routes to EmptyItemHolder.
        clearData()
        if (allGameMeta.isEmpty()) {
            addDataWithNotifyData(EmptyDataVo(R.mipmap.img_empty_data_1))
        } else {
            addAllData(allGameMeta)
            notifyData()
        }
    }

    override fun getStateEventKey(): Any? {
        return null
    }

    override fun isAddStatusBarLayout(): Boolean {
        return true
    }

    /**
     * 下载项删除
     */
    fun deleteItem(t: DlMeta) {
        // The notification is cancelled before the task is removed, using the id narrowed to Int;
        // the list is then rebuilt from DlManager so the deleted row disappears, and a list left
        // empty shows the placeholder.
        DownloadNotifyManager.getInstance().cancelNotify(t.id.toInt())
        DlManager.removeTask(t.id)
        refreshDownloadList()
        toast("任务删除成功")
    }

    override fun pop() {
        DlManager.unBindAll()
        super.pop()
    }
}

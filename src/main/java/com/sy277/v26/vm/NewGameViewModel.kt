/*
 * Holds two Compose state lists for the new game screen: reservation groups loaded in one request,
 * and a paged list of first-release games flattened into header rows and game rows. Repository
 * calls report back through OnBaseCallback objects that fill these lists. The reservation groups
 * are also copied into AppModel.reserveData, both here and by AppointmentCallback after a reserve
 * or cancel. yy routes a tapped reservation item to a detail page, a cancel confirmation, or a
 * direct request through yy1. xyPage and lastTitle keep paging state between xysf calls.
 */
package com.sy277.v26.vm

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sy277.app.core.data.model.game.GameAppointmentListVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.dlg.BookDialogHelper
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.app1.model.game.ComposeFirstVo
import com.sy277.app1.model.game.GameBookGroupVo
import com.sy277.app1.model.game.GameBookVo
import com.sy277.app1.model.game.GameFirstGroupVo
import com.sy277.app1.model.game.GameFirstVo
import com.sy277.app1.model.main.recommend.ReserveData
import com.sy277.v26.compose.ComposeNewGameActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * 新上游戏页面的 ViewModel
 * 管理预约列表和新游首发列表
 */
class NewGameViewModel : ViewModel() {

    val repo = NewGameRepository()

    // 预约列表
    val yyList = mutableStateListOf<GameBookGroupVo>()

    // 新上手游
    val sfList = mutableStateListOf<ComposeFirstVo>()

    /**
     * Last page requested; load-more raises it by one and a failed response lowers it again.
     */
    private var xyPage = 1
    /**
     * Time label of the last header added, kept across pages so that a page continuing the same
     * date adds no second header.
     */
    private var lastTitle = ""

    val index = mutableStateOf(0)

    /**
     * Always asks for page 1 and replaces the whole list on success; null data or a failure keeps
     * the old rows.
     */
    fun xyyy() {
        repo.xyyy(1, object : OnBaseCallback<GameBookVo>() {
            override fun onSuccess(response: GameBookVo?) {
                if (response != null && response.isStateOK) {
                    val dataList = response.data
                    if (dataList != null) {
                        yyList.clear()
                        yyList.addAll(dataList)
                        // 同步全局预约数据
                        AppModel.reserveData?.clear()
                        for (vo in dataList) {
                            AppModel.reserveData?.add(ReserveData(vo.time_lable, vo.list))
                        }
                    }
                }
            }
        })
    }

    fun xysfLoadMore() {
        // After page 1 has loaded, this requests page 2.
        xyPage++
        xysf(xyPage)
    }

    /** Loads the given page; a screen's entry loads the first page afresh, so no row shows twice. */
    fun xysf(page: Int = 1) {
        // The callback reads xyPage, so it must be set before the request.
        xyPage = page
        if (page == 1) sfList.clear()
        repo.xysf(xyPage, object : OnBaseCallback<GameFirstVo>() {
            override fun onSuccess(response: GameFirstVo?) {
                if (response != null && response.isStateOK) {
                    val dataList = response.data
                    if (dataList != null) {
                        if (xyPage == 1) {
                            sfList.clear()
                            lastTitle = ""
                        }
                        if (dataList.isNotEmpty()) {
                            for (vo in dataList) {
                                // A null label becomes an empty one, so consecutive unlabeled
                                // groups share one header.
                                var timeLable = vo.time_lable ?: ""
                                val list = vo.list ?: ArrayList<GameInfoVo>()

                                // 日期变化时插入分组标题
                                if (lastTitle != timeLable) {
                                    // A row built with only a label is a header; a row built with
                                    // null and a game is a game row.
                                    sfList.add(ComposeFirstVo(timeLable))
                                    lastTitle = timeLable
                                }
                                for (vo2 in list) {
                                    sfList.add(ComposeFirstVo(null, vo2))
                                }
                            }
                        }
                    }
                } else {
                    // A page that did not come is asked for again by the next load-more.
                    xyPage = page - 1
                }
            }
        })
    }

    fun yy(index: Int, group: Int) {
        // group and index are list positions, so an out-of-range value throws here or at the
        // indexed list access.
        val original = yyList[group]
        var vo1: GameAppointmentListVo.DataBean? = null
        val copy = original.copy()
        if (copy.list != null) {
            vo1 = copy.list!![index]
        }

        // 状态为 10 → 跳转游戏详情
        if (vo1 != null && vo1.status == 10) {
            val activity = ComposeNewGameActivity.getMA()
            FragmentHolderActivity.startFragmentInActivity(
                activity,
                NewGameDetailInfoFragment.newInstance(Integer.valueOf(vo1.gameid), Integer.valueOf(vo1.game_type))
            )
            return
        }

        // 已预约 → 取消预约确认对话框
        if (vo1 != null && vo1.status == 1) {
            val activity = ComposeNewGameActivity.getMA()
            if (activity != null) {
                BookDialogHelper().showUnBookCheckDialog(activity) {
                    yy1(index, group)
                }
            }
        } else {
            yy1(index, group)
        }
    }

    /**
     * Takes a fresh copy of the group and hands both copy and original to the callback so it can
     * swap them.
     */
    fun yy1(index: Int, group: Int) {
        val original = yyList[group]
        val copy = original.copy()
        viewModelScope.launch(Dispatchers.IO) {
            // No request is sent when the group's list or the indexed item is null.
            copy.list?.get(index)?.let {
                repo.yy(
                    it.gameid,
                    AppointmentCallback(
                        copy,
                        index,
                        this@NewGameViewModel,
                        original,
                        group
                    )
                )
            }
        }
    }
}

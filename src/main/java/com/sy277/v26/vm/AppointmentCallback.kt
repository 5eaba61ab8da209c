/*
 * Applies the server's answer to a reserve or cancel request to one game entry in the view model's
 * reservation groups, then mirrors all groups into AppModel.reserveData. The view model builds it
 * with a copy of the group, the item index, the untouched original and the group's position. On an
 * OK response, onSuccess changes status and reserve_count on the copy and puts the copy in the
 * original's place, so the state list registers a change.
 */
package com.sy277.v26.vm

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.sy277.app.core.data.model.game.GameAppointmentOpVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app1.AppModel
import com.sy277.app1.model.game.GameBookGroupVo
import com.sy277.app1.model.main.recommend.ReserveData
import com.sy277.v26.compose.ComposeNewGameActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 预约请求回调
 */
class AppointmentCallback(
    private val copy: GameBookGroupVo,
    private val index: Int,
    private val viewModel: NewGameViewModel,
    private val original: GameBookGroupVo,
    private val group: Int
) : OnBaseCallback<GameAppointmentOpVo>() {

    /**
     * A null or non-OK response leaves the list and the global data untouched.
     */
    override fun onSuccess(response: GameAppointmentOpVo?) {
        if (response != null && response.isStateOK) {
            val op = response.data.op
            if (op == "reserve") {
                // 预约成功
                Toaster.show("预约成功")
                // Status 1 is what yy() later reads to offer cancelling instead of reserving.
                copy.list?.get(index)?.status = 1
                // A null count is taken as 0, so null becomes 1 and 5 becomes 6.
                copy.list?.get(index)?.let { it.reserve_count = (copy.list?.get(index)?.reserve_count ?: 0) + 1 }
                // Removing and re-inserting at group keeps the group at its old position, e.g.
                // group 2 stays third.
                viewModel.yyList.remove(original)
                viewModel.yyList.add(group, copy)
                // The result is only shown when an activity is available, and it runs on the main
                // dispatcher.
                val activity = ComposeNewGameActivity.getMA()
                if (activity != null) {
                    viewModel.viewModelScope.launch(Dispatchers.Main) {
                        showReserveResult(activity)
                    }
                }
            } else if (op == "cancel") {
                // 取消预约
                Toaster.show("取消预约")
                copy.list?.get(index)?.status = 0
                // Cancelling lowers the count by one, so 5 becomes 4.
                copy.list?.get(index)?.let { it.reserve_count = (copy.list?.get(index)?.reserve_count ?: 0) - 1 }
                viewModel.yyList.remove(original)
                viewModel.yyList.add(group, copy)
            }
            // 更新全局预约数据
            AppModel.reserveData.clear()
            for (vo in viewModel.yyList) {
                AppModel.reserveData.add(ReserveData(vo.time_lable, vo.list))
            }
        }
    }
}

/*
 * Shows the user's lottery win history in a list loaded once from PlusViewModel, with pull-refresh
 * and load-more turned off. An empty history shows dialog code 12 and closes this screen when that
 * dialog's callback runs. A failed request only shows a toast.
 */
package com.sy277.app1.core.view.plus

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.databinding.FPlusActiveRecordBinding
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.model.plus.LotteryHistoryDataVo
import com.sy277.app1.model.plus.LotteryHistoryVo

class PlusActiveRecordFragment : BaseFragment<PlusViewModel>() {
    lateinit var b: FPlusActiveRecordBinding
    lateinit var adapter: BaseRecyclerAdapter<Any>
    override fun getLayoutResId(): Int {
        return R.layout.f_plus_active_record;
    }

    override fun getStateEventKey(): Nothing? {
        return null;
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.zhongjiangjilu), true)

        b = FPlusActiveRecordBinding.bind(rootView)

        b.xRlv.setLayoutManager(LinearLayoutManager(_mActivity))
        // Only LotteryHistoryDataVo items are mapped to a holder. The fragment itself is attached
        // to the adapter under R.id.tag_fragment.
        adapter = BaseRecyclerAdapter.Builder<Any>()
            .bind(
                LotteryHistoryDataVo::class.java,
                PlusActiveRecordHolder(_mActivity)
            ).build()
            .setTag(R.id.tag_fragment, this)
        b.xRlv.setAdapter(adapter)
        b.xRlv.setLoadingMoreEnabled(false)
        b.xRlv.setPullRefreshEnabled(false)

        getRecord()
    }

    private fun getRecord() {

        mViewModel?.lotteryHistory(object : OnBaseCallback<LotteryHistoryVo>() {
            override fun onSuccess(data: LotteryHistoryVo?) {
                if (data != null && data.isStateOK) {
                    // A null list does not count as empty here: it fails this test, so the else
                    // branch adds an empty list.
                    if (data.data?.isEmpty() == true) {
                        PlusDialogHelper().showDlg(
                            _mActivity,
                            12,
                            null
                        ) { pop() }
                    } else {
                        // Clearing first keeps a repeated load from appending duplicate rows.
                        adapter.clear()
                        adapter.addAllData(data?.data ?: ArrayList())
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    ToastT.error(data?.msg ?: "error")
                }
            }
        })
    }


}

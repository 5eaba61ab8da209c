/*
 * Shows one pull-to-refresh page of limited-time discount games for the id passed in the
 * arguments. initView builds the header and footer, and both lazyLoad and onRefresh call
 * getNetWorkData. That method asks GameViewModel for the container and, on success, clears the
 * list. It then fills the header image and the remaining-time text, adds the games or an empty
 * placeholder, and notifies the adapter. When the request ends, onAfter stops the refresh
 * indicator.
 */
package com.sy277.app1.core.view.game

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.AdaptScreenUtils
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.data.model.nodata.NoMoreDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app.databinding.LimitFragmentBottomBinding
import com.sy277.app.databinding.LimitFragmentHeaderBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.core.view.game.holder.LimitDiscountItemHolder
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataGameVo
import com.sy277.app1.model.main.recommend.LimitDiscountContainerVo

import java.math.BigDecimal

class LimitDiscountFragment : BaseListFragment<GameViewModel>() {

    /**
     * Assigned in getHeaderView during initView. The network callback writes the image and time
     * into it, so no load may run before initView.
     */
    lateinit var hbd: LimitFragmentHeaderBinding
    private var eId:String = ""

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        // A missing argument becomes an empty id, which is still sent to the request.
        eId = arguments?.getString("id","") ?: ""
        initActionBackBarAndTitle(R.string.xianshizhekou)

        setPullRefreshEnabled(true)
        // Load-more is off because one response holds the whole list, and every success replaces
        // it.
        setLoadingMoreEnabled(false)

        val headerView = getHeaderView()
        val footView = getFootView()

        mRecyclerView.setBackgroundColor(ActivityCompat.getColor(_mActivity, R.color.cf4))
        mRecyclerView.addHeaderView(headerView)
        // The footer callbacks are empty because load-more is disabled, so the bottom layout stays
        // static.
        mRecyclerView.setFootView(footView, object : CustomFooterViewCallBack {
            override fun onLoadingMore(yourFooterView: View) {}

            override fun onLoadMoreComplete(yourFooterView: View) {}

            override fun onSetNoMore(yourFooterView: View, noMore: Boolean) {}
        })
    }

    override fun getStateEventKey(): Nothing? {
        return null
    }

    override fun lazyLoad() {
        super.lazyLoad()
        getNetWorkData()
    }

    override fun isAddStatusBarLayout(): Boolean {
        return true
    }

    private fun getHeaderView(): View {
        hbd = LimitFragmentHeaderBinding.inflate(layoutInflater)
        val w = AdaptScreenUtils.pt2Px(340f)
        // Keeps a 750:326 ratio to the width, using integer division; for example w=680 gives
        // 326*680/750 = 295.
        val h = 326*w/750
        hbd.ivTop.layoutParams = ConstraintLayout.LayoutParams(w,h)
        return hbd.root
    }

    private fun getFootView(): View {
        return LimitFragmentBottomBinding.inflate(layoutInflater).root
    }

    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(LimitDiscountContainerDataGameVo::class.java, LimitDiscountItemHolder(context))
            .bind(NoMoreDataVo::class.java, GameNoMoreItemHolder(context))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(context))
            .build()
    }

    override fun onRefresh() {
        super.onRefresh()
        getNetWorkData()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    private fun getNetWorkData() {
        mViewModel?.getLimitDiscountGameContainer(eId,object :
            OnBaseCallback<LimitDiscountContainerVo>() {
            override fun onSuccess(vo: LimitDiscountContainerVo) {
                // Clearing first makes a refresh replace the list instead of appending to it.
                clearData()
                val data = vo.data
                if (vo.isStateOK && data != null) {
                    val list = data.list

                    if (!list.isNullOrEmpty()) {
                        val picUrl = data.pic_url
                        // With no server picture, the bundled image is picked from the first
                        // game's flash_type, with "2" selecting one variant.
                        if(picUrl.isNullOrEmpty()){
                            if (list[0].flash_type == "2") {
                                hbd.ivTop.setImageResource(R.mipmap.ic_limit_discount_top)
                            } else {
                                hbd.ivTop.setImageResource(R.mipmap.ic_limit_discount_top2)
                            }
                        }else{
                            GlideUtils.loadNormalImage(_mActivity,picUrl,hbd.ivTop)
                        }
                        //结束时间
                        val extendEndtime =data.extend_endtime?:"0"
                        // extend_endtime is treated as seconds and multiplied by 1000 to compare
                        // with currentTimeMillis; a missing value becomes "0".
                        val endTime =BigDecimal(extendEndtime).toPlainString().toLong()*1000L
                        val currentTimeMillis = System.currentTimeMillis()
                        val timeDifference= endTime - currentTimeMillis //时间差
                        // For example, a gap of 98,400,000 ms gives days=1, a remainder of
                        // 12,000,000, hours=3 and 1,200,000 left over. The text becomes "1天4小时",
                        // because any leftover minutes round the hours up.
                        val days = timeDifference / (24 * 60 * 60 * 1000) // 天
                        val remainingMillisAfterDays = timeDifference % (24 * 60 * 60 * 1000) // 天内剩余的毫秒数
                        val hours = remainingMillisAfterDays / (60 * 60 * 1000) // 小时
                        val remainingMillisAfterHours = remainingMillisAfterDays % (60 * 60 * 1000) // 小时内剩余的毫秒数
                        var timeDifferencePrint = ""
                        // A past end time makes the gap negative, so the day count and the hour
                        // remainder are at most zero and the text stays empty.
                        if (days > 0) {
                            timeDifferencePrint += "${days}天"
                        }
                        if (remainingMillisAfterHours > 0) {
                            timeDifferencePrint += "${hours + 1}小时"
                        }
                        hbd.tvTime.text = timeDifferencePrint

                        // Each game is shown by LimitDiscountItemHolder, as bound in
                        // createAdapter.
                        addAllData(list)
                    } else {
                        // An empty list shows the same empty placeholder as a failed or dataless
                        // response.
                        addData(EmptyDataVo(R.mipmap.img_empty_data_2))
                    }
                } else {
                    addData(EmptyDataVo(R.mipmap.img_empty_data_2))
                }
                // Called once after either branch so the adapter redraws the rebuilt list.
                notifyData()
            }

            override fun onAfter() {
                super.onAfter()
                // Ends the pull-to-refresh state started by onRefresh.
                refreshAndLoadMoreComplete()
            }
        })
    }

    companion object {
        /**
         * Stores the id under "id", the key initView reads back.
         */
        fun newInstance(id:String): LimitDiscountFragment {
            val args = Bundle()
            args.putString("id",id)
            val fragment = LimitDiscountFragment()
            fragment.arguments = args
            return fragment
        }
    }

}

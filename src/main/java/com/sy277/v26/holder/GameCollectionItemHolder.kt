/*
 * Binds one game entry of a collection list to its row view. The row shows the icon, names, coupon
 * and discount badges, an optional speed badge, and the genre with either up to three labels or a
 * summary. It also holds a download button and rows of news items. A tap on the row opens game
 * detail through the hosting fragment. The button drives the download through
 * OneKeyDownloadHelper, and a news row opens a guide screen or a browser.
 */
package com.sy277.v26.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.welnora.dl.model.DlTask
import com.sy277.app.R
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.core.view.game.GameGuideInfoFragment
import com.sy277.v24.HolderDL
import com.sy277.v24.OneKeyDownloadHelper

class GameCollectionItemHolder(c: Context?) :
    AbsItemHolder<GameInfoVo, GameCollectionVH>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.item_game_collection
    }

    override fun createViewHolder(view: View): GameCollectionVH {
        return GameCollectionVH(view)
    }


    override fun onBindViewHolder(
        holder: GameCollectionVH,
        item: GameInfoVo
    ) {
        // Nothing is bound when the view holder has no view binding.
        val vb = holder.vb ?: return
        GlideUtils.loadRoundImage(
            mContext,
            item.gameicon,
            vb.iv,
            R.mipmap.ic_placeholder
        )
        vb.tvTitle1.text = item.gamename_a ?: ""
        vb.tvTitle2.text = item.gamename_b ?: ""
        if (item.isHasCoupon) {
            vb.tvCoupon.visibility = View.VISIBLE
        } else {
            vb.tvCoupon.visibility = View.GONE
        }

        // Visibility is decided by showDiscount(): a nonzero result shows the badge, and zero
        // hides it. The badge text itself comes from discount1.
        if (item.showDiscount() != 0) {
            vb.tvDiscount.text = item.discount1 + "折"
            vb.tvDiscount.visibility = View.VISIBLE
        } else {
            vb.tvDiscount.visibility = View.GONE
        }

        if (item.game_accelerator == 1) {
            // A ViewStub can be inflated only once, so the tag records that inflate() already ran
            // for this view. Later binds only toggle visibility, which the stub forwards to the
            // inflated view.
            if (vb.vsSpeed.getTag(R.id.tag_first) == null) {
                vb.vsSpeed.inflate()
                vb.vsSpeed.setTag(R.id.tag_first, "true")
            }
            vb.vsSpeed.visibility = View.VISIBLE
        } else {
            vb.vsSpeed.visibility = View.GONE
        }

        vb.tvGenre.text = item.genre_str ?: ""
        val game_labels = item.game_labels
        // Type 1 games show labels instead of the summary. All other types show the summary and no
        // labels.
        if (item.game_type == 1) {
            vb.tvDes.visibility = View.GONE
            // At most labels 0 to 2 are shown. All tags are hidden first, so a recycled view
            // keeps no tags from an earlier bind when this item has fewer labels.
            vb.tvTag1.visibility = View.GONE
            vb.tvTag2.visibility = View.GONE
            vb.tvTag3.visibility = View.GONE
            // Labels past index 2 match no branch and are ignored. A null label gives an empty tag
            // text.
            for ((i, bean) in game_labels.withIndex()) {
                when (i) {
                    0 -> {
                        vb.tvTag1.visibility = View.VISIBLE
                        vb.tvTag1.text = bean?.label_name ?: ""
                    }

                    1 -> {
                        vb.tvTag2.visibility = View.VISIBLE
                        vb.tvTag2.text = bean?.label_name ?: ""
                    }

                    2 -> {
                        vb.tvTag3.visibility = View.VISIBLE
                        vb.tvTag3.text = bean?.label_name ?: ""
                    }
                }
            }
        } else {
            vb.tvDes.visibility = View.VISIBLE
            vb.tvDes.text = item.game_summary ?: ""
            vb.tvTag1.visibility = View.GONE
            vb.tvTag2.visibility = View.GONE
            vb.tvTag3.visibility = View.GONE
        }



        vb.vAction.setOnClickListener {
            _mFragment?.goGameDetail(item.gameid,item.game_type)
        }

        // The same listener is used by resumeState and by the click handler. resumeState sets the
        // button text from this game's current download state at bind time.
        val downloadListener = getDownloadListener(item.gameid, vb.tvDownload)
        OneKeyDownloadHelper.resumeState(vb.tvDownload, item, downloadListener)
        vb.tvDownload.setOnClickListener {
            OneKeyDownloadHelper.clickDownload(
                mContext,
                item,
                downloadListener
            )
        }


        val newslist = item.newslist
        // Rows are rebuilt on every bind because a recycled view still holds the rows of its
        // previous item.
        val childCount = vb.llContainer.childCount
        // keep the first child, drop the news rows added by a previous bind
        vb.llContainer.removeViews(1, childCount - 1)

        // Null news entries are skipped. Each other entry gets its own ActiveItemLayout, full
        // width and wrap-content height.
        newslist?.forEach {
            if (it != null) {
                val activeItemLayout = ActiveItemLayout(mContext)
                vb.llContainer.addView(
                    activeItemLayout,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )

                activeItemLayout.setDataAndCallback(it) { bean ->
                    if (bean == null) {
                        return@setDataAndCallback
                    }
                    // A news item whose title2 equals the guide marker opens GameGuideInfoFragment
                    // with its id converted to Int, and the URL branch is skipped.
                    if (!TextUtils.isEmpty(bean.title2) && bean.title2 == "攻略") {
                        FragmentHolderActivity.startFragmentInActivity(
                            mContext,
                            GameGuideInfoFragment.newInstance(bean.id.toInt())
                        )
                        return@setDataAndCallback
                    }
                    // Otherwise a browser is opened only when the url is non-empty and the holder
                    // has a fragment.
                    if(bean.url?.isNotEmpty() == true && _mFragment!=null) {
                        BrowserActivity.newInstance(_mFragment?.activity, bean.url ?: "")
                    }
                }

            }

        }
    }

    /**
     * Returns the helper's existing listener for this game, rebound to this TextView. Without one,
     * it returns a new HolderDL that labels the button from the task state.
     */
    private fun getDownloadListener(gameId: Int, tv: TextView): HolderDL {
        val dl = OneKeyDownloadHelper.getDL(gameId)
        dl?.bindText(tv)
        return dl ?: object : HolderDL(gameId.toLong(), tv) {
            override fun onNotify(task: DlTask, error: String?) {
                // Each state value from 0 to 5 sets a fixed label. State 2 shows task.percent, and
                // state 5 picks one of two labels depending on whether the game is installed. Any
                // other value leaves the text unchanged.
                when (task.state) {
                    0 -> freshText("下载")
                    1 -> freshText("排队中")
                    2 -> freshText(task.percent)
                    3 -> freshText("继续")
                    4 -> freshText("重试中")
                    5 -> if (OneKeyDownloadHelper.checkInstalled(gameId, null)) {
                        freshText("打开")
                    } else {
                        freshText("安装")
                    }
                }
            }
        }
    }
}

/*
 * Binds one video item to its view binding: game name, genre, tags or summary, like and comment
 * counts, up to two coupons, a one-key download button, a DanMu switch and a looping video player.
 * bindView fills every view and wires every click. Item actions leave through the four nullable
 * callbacks, while the game detail and coupon pages open directly through FragmentHolderActivity.
 * One download listener per bind drives the download button text, and most click handlers call
 * resumeState on it to refresh that text. The fallback coupon list and the DanMu switch state live
 * in the companion object, so all adapter instances share them.
 */
package com.sy277.v21.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cn.jzvd.JZDataSource

import com.welnora.dl.model.DlTask
import com.sy277.app.R
import com.sy277.app.core.data.model.coupon.CouponListVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.coupon.CouponFragment
import com.sy277.app.databinding.PagerItemVideioBinding
import com.sy277.app.glide.GlideLoadHelper
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment
import com.sy277.v21.data.VideoItemBean
import com.sy277.v24.HolderDL
import com.sy277.v24.OneKeyDownloadHelper

class VideoAdapter : QuickAdapter<VideoItemBean, PagerItemVideioBinding>() {

    /**
     * Callbacks set by the host. While one is null, the matching comment, like or share click only
     * refreshes the download text.
     */
    var commentCB: ((VideoItemBean, Int) -> Unit)? = null
    var likeCB: ((VideoItemBean, Int) -> Unit)? = null
    var shareCB: ((VideoItemBean) -> Unit)? = null
    /**
     * Receives the clicked coupon and the item position, after clickDownload1 has already run for
     * the item's game.
     */
    var couponCB: ((CouponListVo.DataBean, Int) -> Unit)? = null

    override fun getVB(parent: ViewGroup): PagerItemVideioBinding {
        // Passing false lets the parent attach the view itself rather than attaching it here.
        return PagerItemVideioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindView(vb: PagerItemVideioBinding, data: VideoItemBean, position: Int) {
        vb.tvName.text = data.gamename_a ?: ""
        // For example, gamename_b "X" with genre_str "RPG • Card" gives "X  RPG·Card". Without
        // gamename_b, only "RPG·Card" is shown.
        vb.tvGenre.text = if (data.gamename_b.isNullOrEmpty().not()) {
            "${data.gamename_b}  ${data.genre_str?.replace(" • ", "·").orEmpty()}"
        } else {
            "${data.genre_str?.replace(" • ", "·").orEmpty()}"
        }

        //原来的描述
        vb.tvDes.visibility = View.VISIBLE
        // All three tags are hidden first, so a reused binding does not keep tags from an earlier
        // item.
        vb.tvTag1.visibility = View.INVISIBLE
        vb.tvTag2.visibility = View.INVISIBLE
        vb.tvTag3.visibility = View.INVISIBLE

        //游戏有标签时，标签会替换原来的描述
        if (data.game_type == 1 && data.game_labels?.isNotEmpty() == true) {
            // Tags replace the summary only for game_type 1 with a non-empty label list. With five
            // labels, tags 1 to 3 show the first three.
            vb.tvDes.visibility = View.INVISIBLE
            // Indices 0 to 2 fill the three tag views; later labels are not shown.
            data.game_labels?.forEachIndexed { index, labels ->
                when (index) {
                    0 -> {
                        vb.tvTag1.visibility = View.VISIBLE
                        vb.tvTag1.text = labels.label_name ?: ""
                    }
                    1 -> {
                        vb.tvTag2.visibility = View.VISIBLE
                        vb.tvTag2.text = labels.label_name ?: ""
                    }
                    2 -> {
                        vb.tvTag3.visibility = View.VISIBLE
                        vb.tvTag3.text = labels.label_name ?: ""
                    }
                }
            }
        }

        vb.vAction.setOnClickListener {
            FragmentHolderActivity.startFragmentInActivity(
                vb.root.context,
                NewGameDetailInfoFragment.newInstance(data.gameid ?: 0, data.game_type ?: 1)
            )
        }
        // Once is_favorite is non-zero, the like button is disabled and shows the liked icon, so
        // it cannot be liked again.
        vb.tvActionLike.isEnabled = data.is_favorite == 0
        vb.tvActionLike.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ResourcesCompat.getDrawable(
                vb.root.context.resources,
                if (data.is_favorite == 0) R.mipmap.video_action_like else R.mipmap.video_action_liked,
                null
            ),
            null,
            null
        )

        val vo = data.toGameInfo()
        // A null gameid becomes -1 for both the listener lookup and any new HolderDL.
        val downloadListener = getDownloadListener(data.gameid ?: -1, vb.tvDownload)
        // Called at bind time so a rebound row shows the current download state, and again after
        // each click so the text follows the new state.
        OneKeyDownloadHelper.resumeState(vb.tvDownload, vo, downloadListener)
        vb.tvDownload.setOnClickListener {
            OneKeyDownloadHelper.clickDownload(vb.root.context, vo, downloadListener)
            OneKeyDownloadHelper.resumeState(vb.tvDownload, vo, downloadListener)
        }
        GlideUtils.loadRoundImage(vb.root.context, data.gameicon, vb.ivIcon)
        vb.tvDes.text = data.game_summary ?: ""

        vb.tvActionComment.text = data.comment_count.toString()
        vb.tvActionLike.text = data.favorite_count.toString()

        //优惠券处理
        var hasCoupon = true
        vb.coupon1.visibility = View.VISIBLE
        if (data.coupon_list.isNullOrEmpty()) {
            hasCoupon = false
            // Items without their own coupons fall back to the companion couponList, which all
            // items share.
            val list = couponList
            if (list.isEmpty()) {
                vb.coupon1.visibility = View.GONE
                vb.coupon2.visibility = View.GONE
            } else {
                // Example: a shared list of one coupon fills only coupon1 and hides coupon2.
                // Coupons past the second are never shown.
                if (list.size > 1) {
                    vb.coupon2.visibility = View.VISIBLE
                    val coupon2 = list[1]
                    vb.tvC22.text = coupon2.amount.toString()
                    vb.tvC23.text = coupon2.use_cdt_2
                    // Status 10 picks the first of two labels, and any other status picks the
                    // second. Each label puts one character per line.
                    vb.tvC24.text = if (coupon2.status == 10) "已\n领\n取" else "领\n取\n下\n载"
                    vb.tvC24.setOnClickListener {
                        OneKeyDownloadHelper.clickDownload1(vb.root.context, vo, downloadListener)
                        OneKeyDownloadHelper.resumeState(vb.tvDownload, vo, downloadListener)
                        couponCB?.invoke(coupon2, position)
                    }
                } else {
                    vb.coupon2.visibility = View.GONE
                }

                val coupon = list[0]
                vb.tvC2.text = coupon.amount.toString()
                vb.tvC3.text = coupon.use_cdt_2
                vb.tvC4.text = if (coupon.status == 10) "已\n领\n取" else "领\n取\n下\n载"
                vb.tvC4.setOnClickListener {
                    OneKeyDownloadHelper.clickDownload1(vb.root.context, vo, downloadListener)
                    OneKeyDownloadHelper.resumeState(vb.tvDownload, vo, downloadListener)
                    couponCB?.invoke(coupon, position)
                }
            }
        } else {
            // Size is treated as 0 when the list is null, so coupon2 appears only for two or more
            // coupons. coupon1 stays visible from the earlier assignment.
            if (data.coupon_list?.size ?: 0 > 1) {
                vb.coupon2.visibility = View.VISIBLE
                data.coupon_list?.getOrNull(1)?.let {
                    vb.tvC22.text = it.amount.toString()
                    vb.tvC23.text = it.use_cdt_2
                    vb.tvC24.text = if (it.status == 10) "已\n领\n取" else "领\n取\n下\n载"
                    vb.tvC24.setOnClickListener { view ->
                        OneKeyDownloadHelper.clickDownload1(vb.root.context, vo, downloadListener)
                        OneKeyDownloadHelper.resumeState(vb.tvDownload, vo, downloadListener)
                        couponCB?.invoke(it, position)
                    }
                }
            } else {
                vb.coupon2.visibility = View.GONE
            }
            data.coupon_list?.getOrNull(0)?.let {
                vb.tvC2.text = it.amount.toString()
                vb.tvC3.text = it.use_cdt_2
                vb.tvC4.text = if (it.status == 10) "已\n领\n取" else "领\n取\n下\n载"
                vb.tvC4.setOnClickListener { view ->
                    OneKeyDownloadHelper.clickDownload1(vb.root.context, vo, downloadListener)
                    OneKeyDownloadHelper.resumeState(vb.tvDownload, vo, downloadListener)
                    couponCB?.invoke(it, position)
                }
            }
        }

        vb.tvActionShare.setOnClickListener {
            OneKeyDownloadHelper.resumeState(vb.tvDownload, vo, downloadListener)
            shareCB?.invoke(data)
        }
        vb.tvActionComment.setOnClickListener {
            OneKeyDownloadHelper.resumeState(vb.tvDownload, vo, downloadListener)
            commentCB?.invoke(data, position)
        }
        vb.tvActionLike.setOnClickListener {
            OneKeyDownloadHelper.resumeState(vb.tvDownload, vo, downloadListener)
            likeCB?.invoke(data, position)
        }
        vb.vActionCoupon.setOnClickListener {
            // Without item coupons this opens the coupon list page, and with them it opens the
            // game detail page.
            if (!hasCoupon) {
                FragmentHolderActivity.startFragmentInActivity(
                    vb.root.context,
                    CouponFragment.newInstance(false)
                )
            } else {
                FragmentHolderActivity.startFragmentInActivity(
                    vb.root.context,
                    NewGameDetailInfoFragment.newInstance(data.gameid ?: 0, data.game_type ?: 1)
                )
            }
        }

        vb.ivDanMuSwitch.setOnClickListener {
            OneKeyDownloadHelper.resumeState(vb.tvDownload, vo, downloadListener)
            // isDMOpen is shared through the companion, so toggling on one item changes the stored
            // state for every item. Only this item's icon and dmView change now.
            isDMOpen = !isDMOpen
            if (isDMOpen) {
                vb.ivDanMuSwitch.setImageResource(R.mipmap.video_danmu_open)
                vb.dmView.resume()
            } else {
                vb.ivDanMuSwitch.setImageResource(R.mipmap.video_danmu_close)
                vb.dmView.pause()
            }
        }

        // A null video_url becomes an empty source, and looping replays the video when it ends.
        val dataSource = JZDataSource(data.video_url ?: "")
        dataSource.looping = true
        vb.player.setUp(dataSource, 0)
        vb.player.posterImageView?.let {
            GlideLoadHelper.load(it.context, "http://mp4.video-cdn.example/frame/${data.gameid}.jpeg", it, 2)
        }
    }

    /**
     * Reuses the listener that OneKeyDownloadHelper.getDL returns for this game id and rebinds its
     * text to tv. If none is returned, it creates a HolderDL whose onNotify maps the task state to
     * the button text.
     */
    private fun getDownloadListener(gameId: Int, tv: TextView): HolderDL = OneKeyDownloadHelper.getDL(gameId)?.apply { bindText(tv) } ?: object : HolderDL(gameId.toLong(), tv) {
        override fun onNotify(task: DlTask, error: String?) {
            // States outside 0 to 5 leave the text unchanged. State 2 shows the task's percent
            // value.
            when (task.state) {
                0 -> freshText("下载")
                1 -> freshText("排队中")
                2 -> freshText(task.percent)
                3 -> freshText("继续")
                4 -> freshText("重试中")
                5 -> {
                    // State 5 checks whether the game is installed, then picks one of two labels.
                    if (OneKeyDownloadHelper.checkInstalled(gameId, null)) {
                        freshText("打开")
                    } else {
                        freshText("安装")
                    }
                }
            }
        }
    }

    companion object{
        var currentIndex: Int = 0

        /**
         * Starts true and is never reset by bindView, so a new item keeps whatever the last toggle
         * set.
         */
        var isDMOpen: Boolean = true

        /**
         * Empty until assigned. While empty, an item with no coupons of its own hides both coupon
         * rows.
         */
        var couponList: List<CouponListVo.DataBean> = ArrayList()
    }

}

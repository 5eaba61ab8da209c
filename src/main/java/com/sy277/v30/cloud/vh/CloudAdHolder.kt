/*
 * Binds a feed item that holds a list of game entries into a horizontal ViewPager, with one
 * inflated page for each entry. onBindViewHolder builds every page through createPage and hands
 * the page roots to VideoPagerAdapter. It then swaps in a fresh page listener and releases all
 * Jzvd players, both on bind and whenever a page is selected. createPage fills one page with the
 * icon, the names, the accelerator badge, a looping video with a poster, the discount label, and
 * click targets that open cloud play or the game detail through the fragment.
 */
package com.sy277.v30.cloud.vh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.CloudItemAdBinding
import com.sy277.app.databinding.ItemCloudVideoPageBinding
import com.sy277.app.glide.GlideLoadHelper
import com.sy277.app1.AppModel
import com.sy277.app1.core.data.model.game.VideoItemVo
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.v25.adapter.VideoPagerAdapter
import com.sy277.v30.cloud.model.CloudGameHelper

class CloudAdHolder(context: Context?) :
    AbsItemHolder<VideoItemVo, CloudAdHolder.VHolder>(context) {
    override fun getLayoutResId(): Int {
        return R.layout.cloud_item_ad
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: VideoItemVo) {
        val bd = holder.bd?:return
        // Match-parent in both directions so the inner layout fills the item frame.
        bd.nsh.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        // Pages are collected in the order of item.list, so page i shows item.list[i]; an empty
        // list gives an adapter with no pages.
        val listBd: MutableList<ItemCloudVideoPageBinding> = mutableListOf()
        val listVIew: MutableList<ConstraintLayout> = mutableListOf()
        item.list.forEach { vo ->
            val binding = createPage(vo)
            listBd.add(binding)
            listVIew.add(binding.root)
        }
        // The fractional value is passed to the adapter as it stands, and this new adapter
        // replaces any adapter from an earlier bind.
        val pageAdapter = VideoPagerAdapter(listVIew, 0.82857144f)
        bd.vp.adapter = pageAdapter
        // The listener of an earlier bind is dropped first, so a reused holder keeps just one.
        bd.vp.clearOnPageChangeListeners()
        bd.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Selecting another page releases every Jzvd player through the static call, not
                // just the one on the page that was left.
                Jzvd.releaseAllVideos()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Release also runs once per bind, so players left from the holder's previous content are
        // released before the new pages show.
        Jzvd.releaseAllVideos()
    }

    private fun createPage(item: TablePlaqueVo.GameItemVo):ItemCloudVideoPageBinding{
        val binding = ItemCloudVideoPageBinding.inflate(LayoutInflater.from(mContext))
        GlideLoadHelper.loadBTPortrait(item.gameicon, binding.icon)
        binding.tvName.text = item.gamename_a
        // A null second name counts as empty; game_type "3" then decides whether the H5 tag shows
        // alone, follows the second name, or is omitted.
        val bName = item.gamename_b?:""
        if(bName.isEmpty()){
            if(item.game_type=="3"){
                binding.tvName2.visibility = View.VISIBLE
                binding.tvName2.text = "H5游戏"
            }else{
                binding.tvName2.visibility = View.GONE
            }
        }else{
            binding.tvName2.visibility = View.VISIBLE
            if(item.game_type=="3"){
                binding.tvName2.text = "${bName} H5游戏"
            }else{
                binding.tvName2.text = bName
            }
        }

        if(1 != item.game_accelerator){
            binding.vsSpeed.visibility = View.GONE
        }else{
            // The tag marks a ViewStub already inflated, since a stub can be inflated only once;
            // each page binding is new, so this branch runs whenever game_accelerator is 1.
            if(null==binding.vsSpeed.getTag(R.id.tag_first)){
                binding.vsSpeed.inflate()
                binding.vsSpeed.setTag(R.id.tag_first,"true")
            }
            binding.vsSpeed.visibility = View.VISIBLE
        }

        // A missing video URL becomes an empty source, and looping makes the clip restart when it
        // ends.
        val jzDataSource = JZDataSource(item.video_url?:"")
        jzDataSource.looping = true

        binding.player.setUp(jzDataSource, 0)
        binding.player.posterImageView?.let {
            GlideLoadHelper.load(it.context, "http://mp4.video-cdn.example/frame/" + item.gameid + ".jpeg", it, 2)
        }

        // Only a hide_discount_label of exactly 0 allows a label; any other value hides it.
        if (item.hide_discount_label == 0) {
            run {
                if (item.is_flash == 1) {
                    val nowTime = System.currentTimeMillis()
                    // A flash discount counts only while the current time in milliseconds is
                    // before its end time; a null end time becomes 0, never counts, and falls
                    // through to the regular discount.
                    if (nowTime < (item.flash_discount_endtime ?: 0L)) {
                        if ((item.flash_discount?:0f) > 0f) {
                            binding.tvDiscount.text = if (AppModel.isCN())
                                "${item.flash_discount}折"
                            else
                                "优惠" + (10 * (10.0 - (item.flash_discount?:10f))).toInt() + "%"
                            binding.tvDiscount.visibility = View.VISIBLE
                        }
                        // An active flash sale skips the regular discount label
                        return@run
                    }
                }
                // Reached when no flash sale is running; a null or non-positive discount leaves
                // the label as it is.
                if ((item.discount?:0f) > 0f) {
                    binding.tvDiscount.text = if (AppModel.isCN())
                        "${item.discount}折" else
                        "优惠" + (10 * (10.0 - (item.discount?:10f))).toInt() + "%"
                    binding.tvDiscount.visibility = View.VISIBLE
                }
            }
        } else {
            binding.tvDiscount.visibility = View.GONE
        }

        // A cloud_game of 1 or 3 makes the button start cloud play; any other value makes it open
        // the game detail page.
        when(item.cloud_game){
            1,3->{
                binding.tvDownload.setOnClickListener {
                    CloudGameHelper().jump2play(mContext,item)
                }
                binding.tvDownload.text = getS(R.string.yunwan)
            }
            else->{
                binding.tvDownload.setOnClickListener {
                    // An unparseable gameid falls back to 0, and an unparseable game_type falls
                    // back to 1.
                    _mFragment?.goGameDetail(
                        item.gameid?.toIntOrNull()?:0,
                        item.game_type?.toIntOrNull()?:1
                    )
                }
                binding.tvDownload.text = getS(R.string.xiazai)
            }
        }

        // vAction always opens game detail with the same fallbacks, whatever cloud_game is.
        binding.vAction.setOnClickListener {
            _mFragment?.goGameDetail(
                item.gameid?.toIntOrNull()?:0,
                item.game_type?.toIntOrNull()?:1
            )
        }
        return binding
    }

    /**
     * Binds CloudItemAdBinding to the item view once, at construction; a null view leaves bd null,
     * and onBindViewHolder then returns at once.
     */
    class VHolder(view: View?) : AbsHolder(view) {
        val bd: CloudItemAdBinding? = view?.let { CloudItemAdBinding.bind(it) }
    }
}

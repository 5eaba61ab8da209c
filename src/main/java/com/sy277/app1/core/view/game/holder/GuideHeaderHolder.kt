/*
 * Shows three banner images taken from the first three entries of the header's list, each opening
 * its jump target when tapped. Lists with fewer than three entries are skipped, and entries past
 * the third are ignored. Images load through GlideUtils with rounded corners and a placeholder.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View

import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.ItemGuideHeaderBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.model.game.GuideHeaderVo

class GuideHeaderHolder(c: Context) :
    AbsItemHolder<GuideHeaderVo, GuideHeaderHolder.ViewHolder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.item_guide_header
    }

    override fun onBindViewHolder(holder: ViewHolder, item: GuideHeaderVo) {
        // Returns before touching any view, so a recycled row keeps the images and click handlers
        // of its earlier item.
        if ((item.list?.size ?: 0) <= 2) return
        holder.b?.run {
            // The size check does not cover null entries, so a null in any of the first three
            // places also stops the bind, after the earlier listeners may already be set.
            val imgVo1 = item.list?.get(0) ?: return
            val imgVo2 = item.list?.get(1) ?: return
            val imgVo3 = item.list?.get(2) ?: return

            iv1.setOnClickListener {
                // Clicks are ignored when no fragment is attached.
                if (_mFragment == null) return@setOnClickListener
                // The fragment is read when the tap happens, not when the row is bound.
                _mFragment.appJumpAction(imgVo1)
            }
            iv2.setOnClickListener {
                if (_mFragment == null) return@setOnClickListener
                _mFragment.appJumpAction(imgVo2)
            }
            iv3.setOnClickListener {
                if (_mFragment == null) return@setOnClickListener
                _mFragment.appJumpAction(imgVo3)
            }
            GlideUtils.loadRoundImage(
                mContext,
                imgVo1.pic ?: "",
                iv1,
                R.mipmap.img_placeholder_h,
                10
            )
            GlideUtils.loadRoundImage(
                mContext,
                imgVo2.pic ?: "",
                iv2,
                R.mipmap.img_placeholder_h,
                10
            )
            GlideUtils.loadRoundImage(
                mContext,
                imgVo3.pic ?: "",
                iv3,
                R.mipmap.img_placeholder_h,
                10
            )
        }
    }

    override fun createViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(v: View?) : AbsHolder(v) {
        val b = if (v != null) ItemGuideHeaderBinding.bind(v) else null
    }
}

/*
 * Draws one server entry as a tile sized so that three fit across the screen, showing the server
 * name and its start time. The start time is a count of seconds that is turned into milliseconds
 * and compared with the current clock. A server that has already started is drawn with a second
 * color set for the dot, name background and time text.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.ItemDetailServerNewBinding
import com.sy277.app1.parseTime

class DetailServerHolder(c: Context) :
    AbsItemHolder<GameInfoVo.ServerListBean, DetailServerHolder.VHolder>(c) {

    override fun onBindViewHolder(holder: VHolder, item: GameInfoVo.ServerListBean) {
        holder.bd?.run {
            // Width is the app screen width minus 60 dp, split three ways; 1080 px at density 3
            // gives (1080 - 180) / 3 = 300 px.
            val lp = LinearLayout.LayoutParams(
                (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(60f)) / 3,
                SizeUtils.dp2px(70f)
            )
            root.layoutParams = lp

            // A null start time becomes 0, which is always in the past; a value that is not a
            // number makes toLong throw NumberFormatException.
            val realStartTime = (item.begintime ?: "0").toLong() * 1000

            val shape = GradientDrawable()
            var colorDot = Color.parseColor("#288dff")
            var colorTime = Color.parseColor("#288dff")
            var colorBg = Color.parseColor("#288dff")

            // The colors are chosen on each bind, so a recycled tile never keeps the colors from
            // an earlier item.
            if (realStartTime < System.currentTimeMillis()) {
                colorDot = Color.parseColor("#c1c1c1")
                colorTime = Color.parseColor("#666666")
                colorBg = Color.parseColor("#999999")
            }
            shape.shape = GradientDrawable.OVAL
            shape.setColor(colorDot)
            shape.setSize(SizeUtils.dp2px(6f), SizeUtils.dp2px(6f))
            vDot.background = shape

            tvName.text = item.servername ?: ""
            val shape2 = GradientDrawable()
            shape2.setColor(colorBg)
            shape2.shape = GradientDrawable.RECTANGLE
            shape2.cornerRadius = SizeUtils.dp2px(8f).toFloat()
            tvName.background = shape2

            tvTime.text = realStartTime.parseTime("MM-dd HH:mm")

            tvTime.setTextColor(colorTime)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_detail_server_new
    }

    override fun createViewHolder(view: View): VHolder {
        return VHolder(view)
    }

    class VHolder(view: View?) : AbsHolder(view) {
        val bd = if (view != null) ItemDetailServerNewBinding.bind(view) else null
    }
}

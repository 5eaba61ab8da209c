/*
 * Binds one card entry of a game detail list into a row whose action button changes with the
 * card's stock and type, and shows the card's details in a dialog. The owning
 * NewGameDetailInfoFragment is read from the holder tags in initView and must be there before any
 * bind. The button handler and the details dialog both send work back to that fragment. Stock and
 * type are read once per bind, so each handler acts on the values from the latest bind.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.tool.utilcode.SizeUtils
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.ItemDetailCardNewBinding
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment

class CardListHolder(c: Context) : AbsItemHolder<GameInfoVo.CardlistBean, CardListHolder.VHolder>(c) {

    lateinit var mFragment: NewGameDetailInfoFragment
    /**
     * Screen density in pixels per dp, read once when the holder is built and used to turn the dp
     * radii and stroke below into pixels.
     */
    val density: Float

    init {
        density = ScreenUtils.getScreenDensity()
    }

    override fun initView(view: View) {
        super.initView(view)
        // The cast fails with a ClassCastException if the tag holds another type, and a null tag
        // fails too, so the list must set this tag before rows are created.
        mFragment = tags[R.id.tag_fragment] as NewGameDetailInfoFragment
    }

    override fun onBindViewHolder(holder: VHolder, item: GameInfoVo.CardlistBean) {
        holder.bd?.run {
            tvName.text = "·"+item.cardname
            tvLeft.text = getS(R.string.shengyumao) + item.cardkucun
            tvUserInfo.setOnClickListener { }

            tvDes.text = item.cardcontent
            // Kept in a local so the click handler below uses the stock value from this bind.
            val cardkucun = item.cardkucun
            if(cardkucun == 0){
                tvReceive.text = getS(R.string.taohao)
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                // With density 3 this is a 36 px radius.
                shape.cornerRadius = 12 * density
                shape.setColor(ContextCompat.getColor(mContext, R.color.color_cccccc))
                tvReceive.background = shape
            }else{
                tvReceive.text = getS(R.string.lingqu)
                tvReceive.setBackgroundResource(R.mipmap.bg_download)
            }
            // Type 2 is checked after stock, so it replaces the text and background set above even
            // when stock is 0.
            if(item.card_type == 2){
                tvReceive.text = getS(R.string.chakan)
                tvReceive.setBackgroundResource(R.mipmap.bg_download)

                tvCardRecharge.visibility = View.VISIBLE
                tvCardRecharge.text = item.label
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.cornerRadius = 4 * density
                shape.setStroke(
                    (1 * density).toInt(),
                    ContextCompat.getColor(mContext, R.color.color_main)
                )
                tvCardRecharge.setTextColor(ContextCompat.getColor(mContext, R.color.color_main))
                tvCardRecharge.background = shape
            }else{
                tvCardRecharge.visibility = View.GONE
            }

            tvUserInfo.setOnClickListener {
                showGiftDetail(item)
            }

            tvReceive.setOnClickListener {
                // Type 2 goes to payCardInfo without the login check; the other types need
                // checkLogin to return true first.
                if(item.card_type == 2){
                    mFragment.payCardInfo(item)
                }else if (mFragment.checkLogin()) {
                    // Type 4 is passed on as a flag, and stock picks which fragment call is made;
                    // for example stock 0 with type 4 calls getTaoCardInfo(cardid, true).
                    val isNewCard = item.card_type == 4
                    if(cardkucun == 0){
                        mFragment.getTaoCardInfo(item.cardid, isNewCard)
                    }else {
                        mFragment.getCardInfo(item.cardid, isNewCard)
                    }
                }
            }

        }
    }

    /**
     * Builds a new centered dialog on each call; its width is the screen width minus 24 dp, so
     * 1080 px at density 3 gives 1080 - 72 = 1008 px.
     */
    fun showGiftDetail(cardListBean: GameInfoVo.CardlistBean) {
        val mDialog = CustomDialog(
            mContext,
            LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_card_detail,null),
            com.sy277.app.core.tool.utilcode.ScreenUtils.getScreenWidth(
                mContext
            ) - SizeUtils.dp2px(mContext, 24f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        // Touches outside the dialog do not close it; the close view below does.
        mDialog.setCanceledOnTouchOutside(false)
        val tv_content = mDialog.findViewById<TextView>(R.id.tv_gift_content)
        val tv_usage = mDialog.findViewById<TextView>(R.id.tv_gift_usage)
        val tv_time = mDialog.findViewById<TextView>(R.id.tv_gift_time)

        val tvClose = mDialog.findViewById<TextView>(R.id.tv_close)
        tvClose.setOnClickListener {
            if(mDialog.isShowing)mDialog.dismiss()
        }

        tv_content.text = cardListBean.cardcontent
        // A null or empty usage or validity text falls back to a fixed string resource.
        if(!TextUtils.isEmpty(cardListBean.cardusage))tv_usage.text = cardListBean.cardusage else tv_usage.text = getS(R.string.qingzaiyouxineiduihuanshiyong)
        if(!TextUtils.isEmpty(cardListBean.youxiaoqi))tv_time.text = cardListBean.youxiaoqi else tv_time.text = getS(R.string.wuxianzhi)
        mDialog.show()
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_detail_card_new
    }

    override fun createViewHolder(view: View): VHolder {
        return VHolder(view)
    }

    class VHolder(view: View?) : AbsHolder(view) {
        /**
         * The binding is null when no view is given, and onBindViewHolder then skips the whole
         * row.
         */
        val bd = if (view != null) ItemDetailCardNewBinding.bind(view) else null
    }
}

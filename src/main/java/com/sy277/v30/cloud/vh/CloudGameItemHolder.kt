/*
 * Binds one GameInfoVo into an item_game_normal row through view binding. Tapping the action area
 * asks the host fragment, if there is one, to open the game's detail page. The download button has
 * two modes chosen by isCloudGame: it launches cloud play through CloudGameHelper, or it opens the
 * same detail page.
 */
package com.sy277.v30.cloud.vh

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.ItemGameNormalBinding
import com.sy277.v30.cloud.model.CloudGameHelper

/**
 * @description: 云玩游戏item
 */
class CloudGameItemHolder(context: Context) :
    AbsItemHolder<GameInfoVo, CloudGameItemHolder.ViewHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_game_normal

    override fun createViewHolder(view: View): ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(viewHolder: ViewHolder, vo: GameInfoVo) {
        val vb = viewHolder.vb
        vb.gil.setData(vo)
        val type = vo.game_type
        // The game type is captured before the listeners, so each click passes the values from
        // this bind.
        vb.vAction.setOnClickListener {
            _mFragment?.goGameDetail(vo.gameid, type)
        }
        // Text and listener are both reset in each branch, so a recycled row never keeps the
        // previous game's mode.
        if (vo.isCloudGame) {
            vb.tvDownload.text = getS(R.string.yunwan)
            vb.tvDownload.setOnClickListener {
                CloudGameHelper().jump2play(mContext, vo)
            }
        } else {
            vb.tvDownload.text = getS(R.string.xiazai)
            vb.tvDownload.setOnClickListener {
                _mFragment?.goGameDetail(vo.gameid, type)
            }
        }
    }

    class ViewHolder(view: View) : AbsHolder(view) {
        /**
         * The binding is built once per inflated view and reused on every later bind.
         */
        var vb: ItemGameNormalBinding = ItemGameNormalBinding.bind(view)
    }
}

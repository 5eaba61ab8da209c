/*
 * Binds an H5DataVo to a JPH5Layout and wires the layout's two callbacks. The detail callback
 * opens the game page through the hosting fragment, and the play callback opens the game in a
 * browser.
 */
package com.sy277.v26.holder

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.v26.widget.JPH5Layout

class JPH5Holder(c: Context?) : AbsItemHolder<H5DataVo, JPH5VH>(c) {
    override fun getLayoutResId(): Int {
        return R.layout.item_jp_h5
    }

    override fun createViewHolder(view: View): JPH5VH {
        return JPH5VH(view)
    }

    override fun onBindViewHolder(
        holder: JPH5VH,
        item: H5DataVo
    ) {
        val jp = holder.vb?.jp
        // A new callback is set on every bind, before setData, so each bound item gets its own
        // handler.
        jp?.cb = object :JPH5Layout.OnClickCallback{
            override fun detail(info: GameInfoVo) {
                _mFragment?.goGameDetail(info.gameid,info.game_type)
            }

            override fun play(info: GameInfoVo) {
                // Play does nothing without a logged-in user or a hosting fragment.
                val userInfo = UserInfoModel.instance.userInfo ?: return
                _mFragment ?: return
                // game_download_url is used when it is non-null. Otherwise a token login URL is
                // built from gameid and the user's tgid, uid and token. The game name and id are
                // passed to the browser as well.
                BrowserActivity.newInstance(
                    _mFragment?.activity,
                    info.game_download_url ?: "https://sdk.example/index.php/H5sdk/token_login?gameid=" + info.gameid
                            + "&tgid=" + userInfo.tgid
                            + "&uid=" + userInfo.uid
                            + "&token=" + userInfo.token
                            + "&comefrom=1&from_type=1",
                    true,
                    info.gamename_a,
                    info.gameid.toString()
                )
            }
        }
        jp?.setData(item)
    }
}

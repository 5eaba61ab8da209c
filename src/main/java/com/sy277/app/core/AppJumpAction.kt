package com.sy277.app.core

import android.app.Activity
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app1.core.view.game.NewGameDetailInfoFragment

/**
 * Opens where a banner, an ad or a picture leads: "gameinfo" a game's detail page, a type naming
 * "url" the page at its target url.
 */
class AppJumpAction(private val activity: Activity) {

    /**
     * Does nothing when the bean, its page_type or its param is null, or when the type is neither
     * "gameinfo" nor contains "url".
     */
    fun jumpAction(bean: AppBaseJumpInfoBean?) {
        val type = bean?.page_type ?: return
        val p = bean.param ?: return
        if (type == "gameinfo") {
            // gameid and game_type fall back to 0 when the jump's param left them out.
            FragmentHolderActivity.startFragmentInActivity(activity, NewGameDetailInfoFragment.newInstance(p.gameid, p.game_type))
        } else if (type.contains("url")) {
            // Any type containing "url" lands here, not only one equal to "url".
            BrowserActivity.newInstance(activity, p.target_url)
        }
    }
}

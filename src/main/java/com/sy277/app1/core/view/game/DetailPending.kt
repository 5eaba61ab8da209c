// TEMPORARY, until the game-detail job lands: only the entry the search rows open. Drop this file and its pom line then.
package com.sy277.app1.core.view.game

import me.yokeyword.fragmentation.SupportFragment

class NewGameDetailInfoFragment : SupportFragment() {
    companion object {
        fun newInstance(gameid: Int, game_type: Int, isFromWebH5: Boolean = false) = NewGameDetailInfoFragment()
    }
}

package com.sy277.v21.ui

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

class NewGameListFragment : TitlePageFragment() {
    override val titleRes = R.string.enter_new_game_list
}

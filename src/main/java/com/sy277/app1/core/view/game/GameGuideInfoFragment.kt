/*
 * A titled page for one game guide; the guide's id travels in the fragment arguments.
 */
package com.sy277.app1.core.view.game

import androidx.core.os.bundleOf
import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

/**
 * A game guide, by its id.
 */
class GameGuideInfoFragment : TitlePageFragment() {
    override val titleRes = R.string.home_guide

    companion object {
        /**
         * The id is stored under the key "id", and any code that reads it must use that key.
         */
        fun newInstance(id: Int) = GameGuideInfoFragment().apply { arguments = bundleOf("id" to id) }
    }
}

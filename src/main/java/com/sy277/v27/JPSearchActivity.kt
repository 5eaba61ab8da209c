/*
 * Shows the search screen through Compose and publishes its running instance in companion state,
 * so that jump can open fragments over it from elsewhere. Both finish and onDestroy restore type
 * and searchType to their defaults and clear the stored instance.
 */
package com.sy277.v27

import android.os.Bundle
import androidx.activity.compose.setContent
import com.sy277.app.core.view.FragmentHolderActivity
import me.yokeyword.fragmentation.SupportFragment

class JPSearchActivity : BaseJPActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        setContent {
            JPSearchContent()
        }
    }

    override fun finish() {
        type = 1
        activity = null
        searchType = 0
        super.finish()
    }

    override fun onDestroy() {
        type = 1
        searchType = 0
        activity = null
        super.onDestroy()
    }

    companion object {
        var type = 1
        var searchType = 0
        var activity: JPSearchActivity? = null
        /**
         * Does nothing while no instance is stored, such as before onCreate or after finish or
         * onDestroy.
         */
        fun jump(fragment: SupportFragment) {
            activity?.let {
                FragmentHolderActivity.startFragmentInActivity(it, fragment)
            }
        }
    }
}

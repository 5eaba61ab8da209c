package com.sy277.app.core.view.login

import android.os.Bundle
import android.widget.FrameLayout
import com.sy277.app.R
import me.yokeyword.fragmentation.SupportActivity

/**
 * The login screen as an activity, for the callers that open it by intent.
 */
class LoginActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container is built in code and given the ID the root fragment is loaded into.
        setContentView(FrameLayout(this).apply { id = R.id.fl_container })
        // Only on a fresh start: after a restore the fragment comes back with the activity, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) loadRootFragment(R.id.fl_container, LoginFragment.newObj())
    }
}

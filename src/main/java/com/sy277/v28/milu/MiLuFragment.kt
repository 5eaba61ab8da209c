/*
 * Shows the MiLu home page as a Compose screen inside a fragmentation SupportFragment.
 */
package com.sy277.v28.milu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import me.yokeyword.fragmentation.SupportFragment

/** The 首页 tab's page in the MiLu build: [MiLuPage]. */
class MiLuFragment : SupportFragment() {
    /**
     * Builds a new ComposeView from the fragment's context each time the view is created, with
     * MiLuPage as its content.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { MiLuPage() } }
}

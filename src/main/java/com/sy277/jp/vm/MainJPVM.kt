package com.sy277.jp.vm

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel

/** The Compose main page's state: the selected tab. */
class MainJPVM : ViewModel() {
    /**
     * Tab 0 ("精选") is shown first; MainFragmentTabRow writes the tapped index here.
     */
    val mainTabState = mutableIntStateOf(0)
}

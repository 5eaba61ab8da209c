package com.sy277.app.base

import android.os.Bundle
import com.mvvm.base.AbsViewModel
import com.sy277.app.R

/**
 * A page that shows its title and a way back, for screens the app opens but holds no more of.
 */
abstract class TitlePageFragment : BaseFragment<AbsViewModel<*>>() {

    abstract val titleRes: Int

    override fun getLayoutResId(): Int = R.layout.fragment_title_page

    /**
     * The page sends no state events, so it has no key.
     */
    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        // Runs after onCreateView, so the title bar views exist.
        initActionBackBarAndTitle(titleRes)
    }
}

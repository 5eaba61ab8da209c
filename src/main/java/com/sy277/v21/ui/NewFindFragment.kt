/*
 * Hosts the find tab's two pages, the game center and the video feed, under a row of tappable
 * titles built in code. The shared index chooses the page: a title tap sets it, and when the
 * fragment becomes visible it shows the page again if index changed since the last show. Each page
 * fragment is created and added to fl_find the first time it is shown, then kept and switched with
 * hide and show.
 */
package com.sy277.v21.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mvvm.base.AbsViewModel
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import me.yokeyword.fragmentation.SupportFragment

/**
 * The 发现 tab: its pages under a row of their titles; [index] is the page shown.
 */
class NewFindFragment : BaseFragment<AbsViewModel<*>>() {

    companion object {
        /** The page shown; others set it before the find tab opens. */
        var index = 0
    }

    private val titles = intArrayOf(R.string.find_game, R.string.find_video)
    /**
     * One slot per title, filled by showPage on first use, so each page is created at most once.
     */
    private val pages = arrayOfNulls<SupportFragment>(titles.size)
    /**
     * -1 until the first showPage; after that it holds the position last shown, which
     * onSupportVisible compares with index.
     */
    private var shown = -1

    override fun getLayoutResId(): Int = R.layout.fragment_find

    override fun getStateEventKey(): Any? = null

    /**
     * Position 1 is the video feed; every other position, 0 included, is the game center.
     */
    private fun newPage(i: Int): SupportFragment = if (i == 1) NewFindVideoFragment() else NewFindGameCenterFragment()

    override fun initView(state: Bundle?) {
        super.initView(state)
        val row = rootView.findViewById<LinearLayout>(R.id.ll_tab)
        val pad = (12 * density).toInt()
        titles.forEachIndexed { i, t ->
            row.addView(TextView(_mActivity).apply {
                setText(t)
                textSize = 17f
                gravity = Gravity.CENTER
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener {
                    index = i
                    showPage()
                }
            })
        }
        showPage()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (shown != index) showPage()
    }

    private fun showPage() {
        // Clamped, so an index of 5 set elsewhere shows page 1 instead of reading past the end of
        // pages.
        val i = index.coerceIn(0, titles.size - 1)
        val row = rootView.findViewById<LinearLayout>(R.id.ll_tab)
        for (k in titles.indices) {
            (row.getChildAt(k) as TextView).apply {
                setTextColor(ContextCompat.getColor(_mActivity, if (k == i) R.color.c2 else R.color.c6))
                paint.isFakeBoldText = k == i
            }
        }
        val page = pages[i] ?: newPage(i).also {
            pages[i] = it
            // commitNow attaches the new page at once, so the hide and show transaction below can
            // refer to it.
            childFragmentManager.beginTransaction().add(R.id.fl_find, it).commitNow()
        }
        val tx = childFragmentManager.beginTransaction()
        // Hides every other page already created and leaves slots not yet created alone.
        pages.forEach { if (it != null && it !== page) tx.hide(it) }
        tx.show(page).commitNow()
        shown = i
    }
}

package com.sy277.app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Pages that are given views, each with its title. */
class SimplePagerAdapter(private val views: List<View>, private val titles: Array<String>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    /**
     * The page object is the view itself, as instantiateItem returns it.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any = views[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    /**
     * titles needs at least as many entries as views, or this lookup throws.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}

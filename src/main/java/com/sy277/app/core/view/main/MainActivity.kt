/*
 * Hosts the main tabs in one container: the bottom bar picks an index, and showPage adds that
 * tab's fragment the first time, then hides every other created tab and shows it. The header only
 * launches the download manager or the search screen. A find event from EventBus moves both the
 * bar's index and the visible page to tab 1. The activity registers for events in onCreate and
 * unregisters in onDestroy.
 */
package com.sy277.app.core.view.main

import android.content.Intent
import android.os.Bundle
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.data.model.InitDataVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.game.GameDownloadManagerFragment
import com.sy277.app.core.view.pay.RechargeFragment
import com.sy277.app.databinding.ActivityMainBinding
import com.sy277.v21.event.FindEvent
import com.sy277.v21.ui.NewFindFragment
import com.sy277.v26.widget.BottomNavigationLayout
import com.sy277.v26.widget.HeaderNavigationLayout
import com.sy277.v27.JPSearchActivity
import com.sy277.v28.milu.MiLuFragment
import com.sy277.v30.cloud.CloudGameFragment
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The main screen: the home header on top, the tab pages in the middle, the bottom bar below.
 */
class MainActivity : SupportActivity() {

    private lateinit var vb: ActivityMainBinding
    /**
     * One slot per bottom-bar index 0 to 4; a slot stays null until that tab is first shown, and
     * slot 3 stays empty because newPage returns null for it.
     */
    private val pages = arrayOfNulls<SupportFragment>(5)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityMainBinding.inflate(layoutInflater)
        setContentView(vb.root)
        vb.header.cb = object : HeaderNavigationLayout.OnTabListener {
            override fun onTabClick(type: String) {
                // Header types other than these two do nothing.
                if (type == "download") {
                    FragmentHolderActivity.startFragmentInActivity(this@MainActivity, GameDownloadManagerFragment())
                } else if (type == "search") {
                    startActivity(Intent(this@MainActivity, JPSearchActivity::class.java))
                }
            }

            override fun onPageChange(index: Int, type: InitDataVo.MenuItem) {
            }
        }
        vb.bottom.cb = BottomNavigationLayout.OnPageChangeListener {
            // 储值 opens on its own screen; the selected tab stays.
            if (it != 3) showPage(it)
            else FragmentHolderActivity.startFragmentInActivity(this, RechargeFragment.newInstance(true))
        }
        // The first page follows the index held on BottomNavigationLayout rather than on this
        // activity.
        showPage(BottomNavigationLayout.index.value)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** A genre picked outside the 发现 tab opens that tab on it. */
    @Subscribe
    fun onFindEvent(e: FindEvent) {
        // The bar's index is set too, so the bar and the shown page agree.
        BottomNavigationLayout.index.value = 1
        showPage(1)
    }

    private fun newPage(index: Int): SupportFragment? = when (index) {
        0 -> if (AppBuildConfig.MILU) MiLuFragment() else HomeFragment()
        1 -> NewFindFragment()
        2 -> CloudGameFragment()
        4 -> MineFragment()
        else -> null
    }

    private fun showPage(index: Int) {
        // commitNow adds the new fragment at once, so the hide/show transaction below finds it
        // attached.
        val page = pages[index] ?: newPage(index)?.also {
            pages[index] = it
            supportFragmentManager.beginTransaction().add(R.id.fl_container, it).commitNow()
        }
        val tx = supportFragmentManager.beginTransaction()
        // Hiding the other created pages, instead of replacing them, keeps each tab's fragment and
        // state alive between switches.
        pages.forEach { if (it != null && it !== page) tx.hide(it) }
        page?.let { tx.show(it) }
        tx.commitNow()
    }
}

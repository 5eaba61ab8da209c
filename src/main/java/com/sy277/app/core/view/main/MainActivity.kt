package com.sy277.app.core.view.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sy277.app.core.data.model.InitDataVo
import com.sy277.app.databinding.ActivityMainBinding
import com.sy277.v26.widget.BottomNavigationLayout
import com.sy277.v26.widget.HeaderNavigationLayout

/**
 * The main screen: the home header on top, the tab pages in the middle, the bottom bar below.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var vb: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityMainBinding.inflate(layoutInflater)
        setContentView(vb.root)
        vb.header.cb = object : HeaderNavigationLayout.OnTabListener {
            override fun onTabClick(type: String) {
            }

            override fun onPageChange(index: Int, type: InitDataVo.MenuItem) {
            }
        }
        vb.bottom.cb = BottomNavigationLayout.OnPageChangeListener { }
    }
}

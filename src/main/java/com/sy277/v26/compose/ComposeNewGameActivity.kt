package com.sy277.v26.compose

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sy277.app.R

/**
 * The new-games page; it shows its title.
 */
class ComposeNewGameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_title_page)
        findViewById<TextView>(R.id.tv_title).setText(R.string.enter_new_game)
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
    }
}

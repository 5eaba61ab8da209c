package com.sy277.jp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sy277.app.R

/**
 * The member (PLUS) page; it shows its title.
 */
class JPPlusActivity : AppCompatActivity() {

    companion object {
        fun jump(context: Context) = context.startActivity(Intent(context, JPPlusActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_title_page)
        findViewById<TextView>(R.id.tv_title).setText(R.string.enter_plus)
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
    }
}

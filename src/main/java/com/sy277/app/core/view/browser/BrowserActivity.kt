package com.sy277.app.core.view.browser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.sy277.app.config.URL

/**
 * Shows a web page: the service agreements, customer service, links from the app.
 */
class BrowserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser app.
        web.webViewClient = WebViewClient()
        setContentView(web)
        // A missing title leaves the title empty.
        title = intent.getStringExtra(TITLE) ?: ""
        // With no url, onCreate ends here and the page stays blank.
        web.loadUrl(intent.getStringExtra(URL_KEY) ?: return)
    }

    companion object {
        private const val URL_KEY = "url"
        private const val TITLE = "title"

        /** 1 = 《游戏隐私协议》, 2 = 《平台用户协议》, 3 = 《服务及许可条款》. */
        @JvmStatic
        fun toService(activity: Activity, type: Int) {
            // The address is URL.SERVICE with the type appended; type 2 gives URL.SERVICE + "2".
            newInstance(activity, URL.SERVICE + type)
        }

        @JvmStatic
        fun newInstance(activity: Activity?, url: String?) {
            // With no activity, nothing opens.
            activity ?: return
            activity.startActivity(Intent(activity, BrowserActivity::class.java).putExtra(URL_KEY, url))
        }

        /** An H5 game's page, under the game's name; the flag and the game id name it as a game. */
        @JvmStatic
        fun newInstance(activity: Activity?, url: String?, isGame: Boolean, title: String?, gameId: String?) {
            activity ?: return
            // The title extra becomes the activity's title.
            activity.startActivity(Intent(activity, BrowserActivity::class.java).putExtra(URL_KEY, url).putExtra(TITLE, title))
        }
    }
}

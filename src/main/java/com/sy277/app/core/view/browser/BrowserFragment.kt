package com.sy277.app.core.view.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sy277.app.utils.cache.ACache
import com.tencent.mmkv.MMKV
import me.yokeyword.fragmentation.SupportFragment

/**
 * A web page inside the app: BROWSER_URL holds the address, or, with BROWSER_GASH naming an
 * ACache key, the page's HTML is read from that key.
 */
class BrowserFragment : SupportFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = WebView(requireContext())
        web.webViewClient = WebViewClient()
        // Both keys are read each time the view is created, so values stored before the page opens
        // take effect.
        val mmkv = MMKV.defaultMMKV()
        // BROWSER_GASH wins: when it names an ACache entry holding HTML, that HTML is shown and
        // BROWSER_URL is ignored.
        val key = mmkv.decodeString("BROWSER_GASH", null)
        // A missing or empty key, or a key with nothing cached, falls back to the address.
        val html = if (key.isNullOrEmpty()) null else ACache.get(requireContext()).getAsString(key)
        // With no base URL, relative links in the HTML don't resolve.
        if (html != null) web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        else web.loadUrl(mmkv.decodeString("BROWSER_URL", null) ?: "")
        return web
    }
}

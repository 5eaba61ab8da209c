package com.sy277.v24

import android.widget.TextView
import com.welnora.dl.intel.DlListener

/**
 * A download listener that writes the task's state on a list row's button; the row's view can be
 * swapped when the list recycles it.
 */
abstract class HolderDL(id: Long, private var tv: TextView) : DlListener(id) {

    fun bindText(tv: TextView) {
        this.tv = tv
    }

    fun freshText(text: String) {
        // Posted so the text is set on the view's thread whatever thread calls this. It uses the
        // view bound at call time.
        tv.post { tv.text = text }
    }
}

package com.sy277.v25.data

/** The recommendation text of the pay data, shown by the recommend tips. */
object PayDayLimitHelper {

    /**
     * Stays empty until init is called, and only init can change it.
     */
    var text: String = ""
        private set

    fun init(text: String) {
        this.text = text
    }
}
